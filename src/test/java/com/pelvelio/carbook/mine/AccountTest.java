/*
 * Runs the account screens against the ServerRule's store. Verification codes are read from
 * store().codes and accounts from server.account, while login state is read from GetUserInfo and
 * the PreferenceHelper logged-in flag. Register and reset each take two commits on the same
 * screen: first the code, then a password pair. A successful login finishes with result 101. The
 * last test checks that input mistakes and a lost network are answered by toasts, and that they
 * leave no code issued, no dialog and nobody logged in.
 */
package com.pelvelio.carbook.mine;

import static com.pelvelio.carbook.Screens.follow;
import static com.pelvelio.carbook.Screens.idleFor;
import static com.pelvelio.carbook.Screens.networkOff;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.type;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.mine.activity.ForgetPwdActivityVol;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.mine.activity.RegisterActivityVol;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.server.Store;
import com.pelvelio.carbook.util.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in and reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The application context, used for the GetUserInfo and PreferenceHelper reads.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void registerAsksCodeCreatesAccountAndClosesLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.activity_login_rigister).performClick();
		RegisterActivityVol register = follow(login, RegisterActivityVol.class);

		type(register, R.id.register_username, "13900000001");
		register.findViewById(R.id.right).performClick();
		// The code request finishes in the background; its toast carries the phone number, and the
		// resend button switches to a 60-second countdown label.
		waitFor(() -> "验证码已发送至13900000001".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("重新发送(60s)", text(register, R.id.right));
		// The code is taken from the server's store, so the test needs no fixed value.
		type(register, R.id.register_identifycode, server.store().codes.get("13900000001").code);
		register.findViewById(R.id.register_commit).performClick();
		// A correct code swaps the code section for the password section on the same screen.
		assertEquals(View.GONE, register.findViewById(R.id.ll_code).getVisibility());
		assertEquals(View.VISIBLE, register.findViewById(R.id.ll_pwd).getVisibility());

		type(register, R.id.register_pwd, "abc123");
		// Passwords that differ in one character are refused locally with a toast.
		type(register, R.id.confirm_pwd, "abc124");
		register.findViewById(R.id.register_commit).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(register, R.id.confirm_pwd, "abc123");
		register.findViewById(R.id.register_commit).performClick();

		waitFor(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Store.User user = server.account("13900000001");
		// The stored hash must equal Store.hash of the phone and password, so the account accepts
		// the password typed here.
		assertEquals(Store.hash("13900000001", "abc123"), user.passwordHash);
		// The register broadcast closes the login screen; nobody is logged in yet.
		idleFor(20);
		assertTrue(login.isFinishing());
		assertNull(new GetUserInfo(app).getUid());
	}

	@Test
	public void wrongPasswordShowsServerMessageRightOneLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The seeded account 13800000028 has uid 28; a wrong password leaves the screen open and
		// stores nothing.
		type(login, R.id.login_name, "13800000028");
		type(login, R.id.login_pwd, "654321");
		login.findViewById(R.id.activity_login_newlogin).performClick();
		// The toast shows the error text from the server.
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(new GetUserInfo(app).getUid());
		assertFalse(loggedIn());

		type(login, R.id.login_pwd, "123456");
		login.findViewById(R.id.activity_login_newlogin).performClick();
		assertLoggedIn(login, "28");
		assertEquals("13800000028", new GetUserInfo(app).getAcount());
		assertEquals("老王", new GetUserInfo(app).getNickname());
	}

	@Test
	public void resetByCodeThenLogInWithNewPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.activity_login_forgetpwd).performClick();
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		// Forgot-password is started for a result with request code 1, so its result has to be
		// handed back to the login screen.
		assertEquals(1, started.requestCode);
		ForgetPwdActivityVol forget = Robolectric.buildActivity(ForgetPwdActivityVol.class, started.intent)
				.setup().get();

		type(forget, R.id.register_username, "13800000028");
		forget.findViewById(R.id.right).performClick();
		waitFor(() -> "验证码已发送至13800000028".equals(ShadowToast.getTextOfLatestToast()));
		// The resend button cannot be clicked while the countdown runs.
		assertFalse(forget.findViewById(R.id.right).isClickable());
		type(forget, R.id.register_identifycode, server.store().codes.get("13800000028").code);
		forget.findViewById(R.id.register_commit).performClick();
		type(forget, R.id.register_pwd, "newpass1");
		type(forget, R.id.confirm_pwd, "newpass1");
		forget.findViewById(R.id.register_commit).performClick();

		waitFor(forget::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
		assertEquals("forgetpwd", shadowOf(forget).getResultIntent().getStringExtra("forgetpwd"));
		// Robolectric does not pass results between activities built separately, so the test hands
		// forget's result code and intent to login itself.
		shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(forget).getResultIntent());

		type(login, R.id.login_name, "13800000028");
		type(login, R.id.login_pwd, "newpass1");
		login.findViewById(R.id.activity_login_newlogin).performClick();
		assertLoggedIn(login, "28");
	}

	@Test
	public void mistakesAnsweredByMessageWithNothingSent() {
		RegisterActivityVol register = Robolectric.buildActivity(RegisterActivityVol.class).setup().get();
		// Each empty field is caught before anything is sent: first the username for the code
		// request, then the code for the commit.
		register.findViewById(R.id.right).performClick();
		assertEquals("请输入手机或邮箱", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_username, "13900000002");
		register.findViewById(R.id.register_commit).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, register.findViewById(R.id.ll_pwd).getVisibility());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_name, "13800000028");
		login.findViewById(R.id.activity_login_newlogin).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_pwd, "123456");
		// With the network off, the login click is refused with a toast.
		networkOff();
		login.findViewById(R.id.activity_login_newlogin).performClick();
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());

		// Idling afterwards gives any stray work time to show itself before checking that no code
		// was issued, no dialog opened and nobody is logged in.
		idleFor(100);
		assertTrue(server.store().codes.isEmpty());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(login.isFinishing());
		assertNull(new GetUserInfo(app).getUid());
	}

	/**
	 * Waits for the login screen to finish, then checks result 101, the stored uid and the
	 * logged-in flag.
	 */
	private void assertLoggedIn(LoginActivity login, String uid) {
		waitFor(login::isFinishing);
		assertEquals(101, shadowOf(login).getResultCode());
		assertEquals(uid, new GetUserInfo(app).getUid());
		assertTrue(loggedIn());
	}

	/**
	 * Reads the logged-in flag from the PreferenceHelper file.
	 */
	private boolean loggedIn() {
		return PreferenceHelper.getBoolean(app, PreferenceHelper.FILE_NAME, PreferenceHelper.KEY_LOGGED_IN);
	}
}
