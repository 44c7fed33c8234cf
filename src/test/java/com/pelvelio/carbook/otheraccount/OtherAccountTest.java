/*
 * Covers registration with car data, the two-page password reset by code, and changing a password,
 * all against the in-process server. Each test fills in the screen's fields, clicks its buttons
 * and checks toasts and button text, then reads the users and codes in the server's Store to
 * confirm what was saved. A wrong code is always tried first, and the test then reads the real
 * code from the store to finish the flow.
 */
package com.pelvelio.carbook.otheraccount;

import static com.pelvelio.carbook.Screens.idle;
import static com.pelvelio.carbook.Screens.idleFor;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.type;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.activity.ChangePWDActivity;
import com.pelvelio.carbook.activity.ForgetPwdActivity;
import com.pelvelio.carbook.activity.RegisterActivity;
import com.pelvelio.carbook.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other version's account screens: full registration form, reset, change password. */
@RunWith(RobolectricTestRunner.class)
public class OtherAccountTest {

	/**
	 * Gives each test a fresh server, so its store begins empty of new accounts and codes.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void registerWithCarDataStoresThatUser() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_username, "13900000011");
		// The button next to the phone field asks the server to send a code.
		register.findViewById(R.id.right).performClick();
		waitFor(() -> "验证码已发送至13900000011".equals(ShadowToast.getTextOfLatestToast()));
		// After sending, the button turns into a resend countdown starting at 60 seconds.
		assertEquals("重新发送(60s)", text(register, R.id.right));
		// A made-up code is entered on purpose, so the server will reject it later in the test.
		type(register, R.id.register_identifycode, "1234567");
		type(register, R.id.register_pwd, "abc123");
		type(register, R.id.register_surepwd, "abc123");
		type(register, R.id.register_nickname, "小李");
		type(register, R.id.register_currentmileage, "8000");
		register.findViewById(R.id.register_commit).performClick();
		assertEquals("请输入购车时间", ShadowToast.getTextOfLatestToast());
		// With no purchase date the form stops before any request, so the store still holds only
		// its one existing user.
		assertEquals(1, server.store().users.size());

		register.findViewById(R.id.register_buycartime).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 2 is March, because DatePicker counts months from zero; the field therefore shows
		// 2015-03-07.
		picker.updateDate(2015, 2, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2015-03-07", text(register, R.id.register_buycartime));
		register.findViewById(R.id.register_commit).performClick();
		// Now the form is complete and only the made-up code is wrong, so the server answers with
		// the wrong-code message.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The real code is read from the store's codes for this phone number.
		type(register, R.id.register_identifycode, server.store().codes.get("13900000011").code);
		register.findViewById(R.id.register_commit).performClick();

		// Registering is asynchronous, so the test waits for the screen to close.
		waitFor(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Store.User user = server.account("13900000011");
		assertEquals("小李 2015-03-07 8000", user.nickname + " " + user.buycardate + " " + user.miles.get(0).km);
		// The password is stored as a hash built from the phone number and the password, compared
		// here through Store.hash.
		assertEquals(Store.hash("13900000011", "abc123"), user.passwordHash);
	}

	@Test
	public void resetByCodeOnTwoPages() {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.forgetpwd_phonenum, "13800000028");
		forget.findViewById(R.id.forgetpwd_getidentify).performClick();
		waitFor(() -> "验证码已发送至13800000028".equals(ShadowToast.getTextOfLatestToast()));
		// Once a code has been sent, the request button stays unclickable.
		assertFalse(forget.findViewById(R.id.forgetpwd_getidentify).isClickable());
		forget.findViewById(R.id.forgetpwd_nextstep).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Any non-empty code moves on to the second page; the code itself is checked only on
		// commit.
		type(forget, R.id.forgetpwd_identify, "1234567");
		forget.findViewById(R.id.forgetpwd_nextstep).performClick();
		assertEquals(View.VISIBLE, forget.findViewById(R.id.forgetpwd_second).getVisibility());
		type(forget, R.id.forgetpwd_pwd, "newpass1");
		type(forget, R.id.forgetpwd_surepwd, "newpass1");
		forget.findViewById(R.id.forgetpwd_commit).performClick();
		// The made-up code is rejected when the new password is committed, not at the first step.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The code field on the first page is still read on commit, so the real code is typed
		// there.
		type(forget, R.id.forgetpwd_identify, server.store().codes.get("13800000028").code);
		forget.findViewById(R.id.forgetpwd_commit).performClick();

		waitFor(forget::isFinishing);
		assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
		// A successful reset ends with RESULT_OK and a "forgetpwd" extra for the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
		assertEquals("forgetpwd", shadowOf(forget).getResultIntent().getStringExtra("forgetpwd"));
		// The reset user is kept in the store under the key "28".
		assertEquals(Store.hash("13800000028", "newpass1"), server.store().users.get("28").passwordHash);
	}

	@Test
	public void changePasswordMismatchAnsweredThenChanged() {
		// Signing in keeps the user object itself, so the hash below can be compared before and
		// after.
		Store.User user = server.signIn();
		String before = user.passwordHash;
		ChangePWDActivity change = Robolectric.buildActivity(ChangePWDActivity.class).setup().get();
		assertEquals("修改密码", text(change, R.id.top_title));
		type(change, R.id.et_oldpwd, "123456");
		type(change, R.id.et_newpwd, "abc789");
		type(change, R.id.et_confirmpwd, "abc788");
		// Differing new and confirmed passwords are refused on the screen itself.
		change.findViewById(R.id.top_back_btn_right_text).performClick();
		assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
		// The short idle lets any stray request finish before the test checks that the hash has
		// not changed.
		idleFor(100);
		assertEquals(before, user.passwordHash);
		assertFalse(change.isFinishing());

		type(change, R.id.et_confirmpwd, "abc789");
		change.findViewById(R.id.top_back_btn_right_text).performClick();
		waitFor(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The new hash is built from the signed-in phone number and the new password.
		assertEquals(Store.hash("13800000028", "abc789"), user.passwordHash);
	}
}
