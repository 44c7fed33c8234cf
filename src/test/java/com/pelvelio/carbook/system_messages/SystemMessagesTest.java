package com.pelvelio.carbook.system_messages;

import static com.pelvelio.carbook.Screens.follow;
import static com.pelvelio.carbook.Screens.idleFor;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.model.NewCarModel;
import com.pelvelio.carbook.server.Store;
import com.pelvelio.carbook.system_messages.activity.CommendDetailActivity;
import com.pelvelio.carbook.system_messages.activity.NewCommendActivity;
import com.pelvelio.carbook.util.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** System messages and questionnaires and opening a push notification. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

	/**
	 * JUnit builds a new test instance for each test, so each test gets its own ServerRule.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void listOpensAnnouncementAndSendsQuestionnaireToLogin() {
		NewCommendActivity list = Robolectric.buildActivity(NewCommendActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.newcommend_list);
		// The list loads asynchronously, so the test waits until the questionnaire row appears
		// before it reads titles or clicks rows.
		waitFor(() -> row(rows, "用车习惯调查") > 0);
		assertEquals("系统消息", text(list, R.id.top_title));

		// No user is signed in yet, so picking the questionnaire starts LoginActivity instead of
		// the form.
		rows.performItemClick(null, row(rows, "用车习惯调查"), 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		rows.performItemClick(null, row(rows, "春季免费检测活动"), 0);
		Activity detail = follow(list, CommendDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_newcommend_eventorwarn_name).equals("春季免费检测活动"));
		assertEquals("最新公告", text(detail, R.id.top_title));
		assertEquals("2015-02-25 09:00:00", text(detail, R.id.tv_newcommend_eventorwarn_time));
		assertTrue(html(detail).endsWith("<p>3 月 1 日至 3 月 31 日到店可享免费 20 项检测。</p>"));
	}

	@Test
	public void questionnaireIsSentOnlyWithEveryQuestionAnswered() {
		Store.User user = server.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommendDetailActivity.class)
				.putExtra("id", "1").putExtra("type", "0").putExtra("wtype", "");
		CommendDetailActivity form = Robolectric.buildActivity(CommendDetailActivity.class, intent).setup().get();
		ViewGroup pager = (ViewGroup) form.findViewById(R.id.commendd_viewpager);
		// The test waits until the pager holds two pages, then reads only page 1.
		waitFor(() -> pager.getChildCount() == 2);
		assertEquals("问卷调查", text(form, R.id.top_title));
		assertEquals("1. 您多久保养一次爱车？(单选)", text(page(pager, 1), R.id.tv_question_content));

		// Next is pressed with no option chosen.
		form.findViewById(R.id.iv_question_next).performClick();
		assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
		// Waiting 200 ms gives any submission time to reach the server, so an empty answers array
		// shows that nothing was sent.
		idleFor(200);
		assertEquals(0, server.store().array("answers").size());

		// Option index 1 is the second option, which is stored as "b : 10000公里" for question 1.
		choose(page(pager, 1), 1);
		form.findViewById(R.id.iv_question_next).performClick();
		idleFor(0);
		// back to the first question and on again: its answer is replaced, not added
		form.findViewById(R.id.iv_question_before).performClick();
		idleFor(0);
		form.findViewById(R.id.iv_question_next).performClick();
		idleFor(0);
		View finish = form.findViewById(R.id.iv_question_finish);
		assertEquals(View.VISIBLE, finish.getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.iv_question_next).getVisibility());
		// Question 2 takes several choices, so options 0 and 2 are both kept. They are stored
		// joined with no separator as "a : 保养知识c : 故障处理".
		choose(page(pager, 2), 0);
		choose(page(pager, 2), 2);
		// One press on the last page records its answer and sends them all.
		finish.performClick();
		waitFor(form::isFinishing);
		assertEquals("提交成功，感谢您的参与", ShadowToast.getTextOfLatestToast());
		JsonObject stored = server.store().array("answers").get(0).getAsJsonObject();
		assertEquals(user.id, stored.get("uid").getAsString());
		assertEquals("1", stored.get("qid").getAsString());
		// The answer is a JSON object keyed by question number, and each value is "letter : text".
		assertEquals("{\"1\":\"b : 10000公里\",\"2\":\"a : 保养知识c : 故障处理\"}", stored.get("answer").toString());
	}

	@Test
	public void otherQuestionnaireKeepsOneAnswerPerQuestionAndSendsOnFirstFinish() {
		server.signIn();
		// This is a second CommendDetailActivity class, from the com.pelvelio.carbook.activity
		// package, and it runs the same questionnaire.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.pelvelio.carbook.activity.CommendDetailActivity.class)
				.putExtra("id", "1").putExtra("type", "0").putExtra("wtype", "");
		Activity form = Robolectric.buildActivity(com.pelvelio.carbook.activity.CommendDetailActivity.class, intent).setup().get();
		ViewGroup pager = (ViewGroup) form.findViewById(R.id.commendd_viewpager);
		waitFor(() -> pager.getChildCount() == 2);
		// Option a is chosen, then b after going back. Only b is stored, so one answer is kept per
		// single-choice question.
		choose(page(pager, 1), 0);
		form.findViewById(R.id.iv_question_next).performClick();
		form.findViewById(R.id.iv_question_before).performClick();
		choose(page(pager, 1), 1);
		form.findViewById(R.id.iv_question_next).performClick();
		idleFor(0);
		View finish = form.findViewById(R.id.iv_question_finish);
		// Finish is pressed on question 2 with nothing chosen, so the toast appears and nothing is
		// sent until an option is picked.
		finish.performClick();
		assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
		choose(page(pager, 2), 0);
		finish.performClick();
		waitFor(form::isFinishing);
		assertEquals("{\"1\":\"b : 10000公里\",\"2\":\"a : 保养知识\"}",
				server.store().array("answers").get(0).getAsJsonObject().get("answer").toString());

		// an unknown questionnaire shows no page and its buttons do nothing
		intent.putExtra("id", "99");
		Activity none = Robolectric.buildActivity(com.pelvelio.carbook.activity.CommendDetailActivity.class, intent).setup().get();
		// The test waits for the latest dialog to close before it presses buttons on the form with
		// no questions.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		none.findViewById(R.id.iv_question_next).performClick();
		none.findViewById(R.id.iv_question_finish).performClick();
		assertEquals(0, ((ViewGroup) none.findViewById(R.id.commendd_viewpager)).getChildCount());
	}

	@Test
	public void eachMultipleChoiceQuestionSendsItsOwnAnswers() {
		server.signIn();
		CommendDetailActivity form = threeQuestionForm();
		ViewGroup pager = (ViewGroup) form.findViewById(R.id.commendd_viewpager);
		choose(page(pager, 1), 1);
		form.findViewById(R.id.iv_question_next).performClick();
		idleFor(0);
		choose(page(pager, 2), 0);
		form.findViewById(R.id.iv_question_next).performClick();
		idleFor(0);
		// Question 3 is a copy of question 2 but gets its own answer, "c" alone, with no
		// carry-over of question 2's "a".
		choose(page(pager, 3), 2);
		form.findViewById(R.id.iv_question_finish).performClick();
		waitFor(form::isFinishing);
		assertEquals("{\"1\":\"b : 10000公里\",\"2\":\"a : 保养知识\",\"3\":\"c : 故障处理\"}",
				server.store().array("answers").get(0).getAsJsonObject().get("answer").toString());
	}

	@Test
	public void anAnswerStaysWhenThePagerMakesTheNextPage() {
		server.signIn();
		CommendDetailActivity form = threeQuestionForm();
		choose(page((ViewGroup) form.findViewById(R.id.commendd_viewpager), 1), 1);
		form.findViewById(R.id.iv_question_next).performClick();
		idleFor(0);
		form.findViewById(R.id.iv_question_before).performClick();
		idleFor(0);
		form.findViewById(R.id.iv_question_next).performClick();
		// A null latest toast means no "请选择答案" warning was shown in this test, so the earlier
		// answer to question 1 still counted after the pager rebuilt its pages.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** The seeded questionnaire with a second multiple-choice question after its two. */
	private CommendDetailActivity threeQuestionForm() {
		// This edits the server's seeded data, so it must run before the activity is built,
		// because the form loads the questionnaire during setup.
		JsonArray questions = server.store().array("questionnaires").get(0).getAsJsonObject().getAsJsonArray("question");
		// deepCopy makes the third entry a separate object, so later changes to one entry do not
		// reach the other.
		questions.add(questions.get(1).deepCopy());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommendDetailActivity.class)
				.putExtra("id", "1").putExtra("type", "0").putExtra("wtype", "");
		CommendDetailActivity form = Robolectric.buildActivity(CommendDetailActivity.class, intent).setup().get();
		ViewGroup pager = (ViewGroup) form.findViewById(R.id.commendd_viewpager);
		waitFor(() -> pager.getChildCount() == 2);
		return form;
	}

	@Test
	public void openedNotificationShowsAnnouncementOnlyWhenLoggedIn() {
		Application app = RuntimeEnvironment.getApplication();
		// The registration broadcast alone should save "reg-77" into the preference file.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-77"));
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"2\"}");
		// No user is signed in at this point, so opening the notification must start no activity.
		app.sendBroadcast(opened);
		idleFor(0);
		assertEquals("reg-77", PreferenceHelper.getString(app, PreferenceHelper.FILE_NAME,
				PreferenceHelper.KEY_REGISTRATION_ID));
		assertNull(shadowOf(app).getNextStartedActivity());

		server.signIn();
		app.sendBroadcast(opened);
		idleFor(0);
		// After signIn, the same opened notification starts the detail activity, taking the id "2"
		// from the JSON in the extra.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(com.pelvelio.carbook.activity.CommendDetailActivity.class.getName(),
				started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("id"));
		// The started intent is replayed into a new activity to check that announcement 2 loads
		// its name and web content.
		Activity detail = Robolectric.buildActivity(com.pelvelio.carbook.activity.CommendDetailActivity.class, started)
				.setup().get();
		waitFor(() -> text(detail, R.id.tv_newcommend_eventorwarn_name).equals("S3 1.6L 手动舒适型软件升级通知"));
		assertTrue(html(detail).endsWith("<p>本车型发动机控制软件有新版本，请预约到店免费升级。</p>"));
	}

	/** The list position of the message with this name (the header is position 0), or -1. */
	private static int row(ListView rows, String name) {
		// The adapter can still be null before the list has loaded, so each check guards it, and
		// -1 is returned until a matching row exists.
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			// Rows that are not NewCarModel are skipped by name matching.
			if (item instanceof NewCarModel && name.equals(((NewCarModel) item).getName())) {
				return i;
			}
		}
		return -1;
	}

	/** The questionnaire page whose question has this number. */
	private static View page(ViewGroup pager, int number) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page is matched by its "N. " question prefix, for example "1. ", so the pager's
			// child order does not matter.
			if (text(pager.getChildAt(i), R.id.tv_question_content).startsWith(number + ". ")) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + number);
	}

	private static void choose(View page, int option) {
		ListView options = (ListView) page.findViewById(R.id.lv_newcommend_content);
		// The option index is passed as both the position and the id of the click.
		options.performItemClick(null, option, option);
	}

	private static String html(Activity detail) {
		WebView content = (WebView) detail.findViewById(R.id.wv_newcommend_eventorwarn_content);
		// The WebView's HTML is read from Robolectric's record of the last loadDataWithBaseURL
		// call.
		return shadowOf(content).getLastLoadDataWithBaseURL().data;
	}
}
