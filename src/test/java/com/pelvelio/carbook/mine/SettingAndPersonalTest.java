/*
 * Exercises the setting pages, the personal collects, questions and replies lists, a thing's
 * detail with its comments, and the message list, each against the ServerRule's store. child
 * builds SettingChildActivity for a numeric "type" extra, and page finds a pager page's ListView
 * by its FragmentPagerAdapter tag. titles reads row titles reflectively, and delete drives a row's
 * context menu and waits for the reply toast. Several tests seed extra topics by deep-copying a
 * stored topic before the screen loads. Results are judged by the store's collects, topics,
 * comments and feedback arrays.
 */
package com.pelvelio.carbook.mine;

import static com.pelvelio.carbook.Screens.follow;
import static com.pelvelio.carbook.Screens.host;
import static com.pelvelio.carbook.Screens.idle;
import static com.pelvelio.carbook.Screens.networkOff;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.type;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.activity.CommentActivity;
import com.pelvelio.carbook.activity.CommonChildDetailActivity;
import com.pelvelio.carbook.activity.ShowAllCommentActitiy;
import com.pelvelio.carbook.activity.UseCarLookAllReplys;
import com.pelvelio.carbook.home.activity.MessageActivity;
import com.pelvelio.carbook.mine.activity.PersonalCQAActivity;
import com.pelvelio.carbook.mine.activity.SettingActivity;
import com.pelvelio.carbook.mine.activity.SettingChildActivity;
import com.pelvelio.carbook.mine.fragment.PersonalCQAFragment;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, feedback, avatar and nickname, the personal lists, a thing's comments, messages. */
@RunWith(RobolectricTestRunner.class)
public class SettingAndPersonalTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The application context, used to build intents and read user info.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Builds SettingChildActivity with the int "type" extra that picks its page; below, type 4 is
	 * the feedback page and type 2 the about page.
	 */
	private SettingChildActivity child(int type) {
		Intent i = new Intent(app, SettingChildActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(SettingChildActivity.class, i).setup().get();
	}

	@Test
	public void feedbackNeedsContactAndContentThenIsStored() {
		server.signIn();
		SettingChildActivity page = child(4);
		page.findViewById(R.id.top_back_btn_right_text).performClick();
		// Contact is checked before content, and neither refusal stores any feedback.
		assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
		type(page, R.id.et_setting_advice_num, "13800000028");
		page.findViewById(R.id.top_back_btn_right_text).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().feedback.isEmpty());

		type(page, R.id.et_setting_advice_content, "希望增加油耗统计");
		page.findViewById(R.id.top_back_btn_right_text).performClick();
		waitFor(page::isFinishing);
		assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		// Feedback is stored as the uid, then the contact and content joined with no separator:
		// "13800000028" followed directly by the text.
		assertEquals("28", server.store().feedback.get(0)[0]);
		assertEquals("13800000028希望增加油耗统计", server.store().feedback.get(0)[1]);
	}

	@Test
	public void aboutShowsOnlyItsText() {
		SettingChildActivity page = child(2);
		assertEquals("关于我们", text(page, R.id.top_title));
		// The about page hides both the nickname field and the feedback block.
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_setting_about).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.et_setting_nickname).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ll_setting_advice).getVisibility());
	}

	@Test
	public void nicknameFromSettingsIsChanged() {
		Store.User user = server.signIn();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_nickname).performClick();
		// The nickname row opens the same SettingChildActivity, which refuses an empty nickname
		// before anything is sent.
		SettingChildActivity page = follow(settings, SettingChildActivity.class);
		page.findViewById(R.id.top_back_btn_right_text).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

		type(page, R.id.et_setting_nickname, "老司机");
		page.findViewById(R.id.top_back_btn_right_text).performClick();
		waitFor(page::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The new name reaches both the server's user record and the user info stored locally.
		assertEquals("老司机", user.nickname);
		assertEquals("老司机", new GetUserInfo(app).getNickname());
	}

	@Test
	public void avatarFromGalleryIsUploaded() throws Exception {
		Store.User user = server.signIn();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_avatar).performClick();
		// Item 1 of the avatar dialog is the gallery choice, which starts ACTION_PICK for a
		// result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent());
		// A result with no data Uri gives the failure toast.
		assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());

		File photo = new File(app.getCacheDir(), "gallery.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// A real 300 by 200 JPEG in the cache dir gives the picker result a file Uri that points
		// to an actual image.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The top-right button uploads; the wait is for the store's avatar path first and the
		// success toast after it.
		settings.findViewById(R.id.top_back_btn_right).performClick();
		waitFor(() -> !user.avatar.isEmpty());
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String avatar = new GetUserInfo(app).getAvatar();
		// The local avatar is the server's base URL joined with the path the store recorded.
		assertTrue(avatar, avatar.startsWith(server.server.getBaseUrl()) && avatar.endsWith(user.avatar));
	}

	/** The rows of a personal list page (without the list header) as their titles. */
	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		// Checking the adapter on each pass returns an empty list while there is no adapter, which
		// lets waitFor poll this method.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			Object row = lv.getAdapter().getItem(i);
			// Rows whose item is null, such as the header, are skipped; every other item must have
			// a public String field named "title".
			if (row != null) {
				try {
					out.add((String) row.getClass().getField("title").get(row));
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		return out;
	}

	private static ListView page(FragmentActivity a, int index) {
		// FragmentPagerAdapter tags its pages as "android:switcher:<pager id>:<position>", so only
		// pages the pager has already created can be found here.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_personal + ":" + index);
		return (ListView) f.getView().findViewById(R.id.qqlistview);
	}

	/** Long-presses a list row and picks "删除" from its context menu. */
	private static void delete(ListView lv, int position) {
		// Positions count the header row, so the child index is the position minus the first
		// visible position; delete(lv, 1) targets the first data row, and a false return means no
		// menu opened.
		assertTrue(lv.showContextMenuForChild(lv.getChildAt(position - lv.getFirstVisiblePosition())));
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals("删除", items.getAdapter().getItem(0).toString());
		// Taking the toast count before the click lets the wait tell the reply's toast apart from
		// earlier ones.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(items).performItemClick(0);
		// the server's reply is shown before the next step
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	/**
	 * True when the store's collects array holds an entry with this type and oid, both compared as
	 * strings.
	 */
	private boolean collected(String type, String oid) {
		for (JsonElement e : server.store().array("collects")) {
			if (type.equals(e.getAsJsonObject().get("type").getAsString())
					&& oid.equals(e.getAsJsonObject().get("oid").getAsString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void collectsOpenAndDelete() {
		server.signIn();
		Intent i = new Intent(app, PersonalCQAActivity.class).putExtra("type", 0);
		PersonalCQAActivity a = Robolectric.buildActivity(PersonalCQAActivity.class, i).setup().get();
		final ListView lv = page(a, 0);
		// The user has two seeded collects: a thing and a topic.
		waitFor(() -> titles(lv).size() == 2);
		assertEquals(List.of("自动大灯的使用", "新车首保注意事项"), titles(lv));

		// Position 0 is the header, so 1 is the thing and 2 the topic; the thing opens its detail
		// with type and id, and the topic opens its replies with gid.
		lv.performItemClick(null, 1, 1);
		Intent thing = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonChildDetailActivity.class.getName(), thing.getComponent().getClassName());
		assertEquals("1", thing.getStringExtra("type"));
		assertEquals("1", thing.getStringExtra("id"));
		lv.performItemClick(null, 2, 2);
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(UseCarLookAllReplys.class.getName(), topic.getComponent().getClassName());
		assertEquals("1", topic.getStringExtra("gid"));

		delete(lv, 1);
		// The row goes from the list at once, while the removal from the store is awaited
		// separately; the topic collect stays.
		assertEquals(List.of("新车首保注意事项"), titles(lv));
		waitFor(() -> !collected("thing", "1"));
		assertTrue(collected("topic", "1"));
		// the row left opens its own item
		lv.performItemClick(null, 1, 1);
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("gid"));
	}

	@Test
	public void questionsDeleteAndRepliesOpen() {
		server.signIn();
		// a third, older question of the user's
		JsonObject older = server.store().array("topics").get(1).getAsJsonObject().deepCopy();
		older.addProperty("id", "5");
		older.addProperty("title", "胎压灯亮了怎么办");
		older.addProperty("addtime", "2015-02-05 10:00:00");
		server.store().array("topics").add(older);
		Intent i = new Intent(app, PersonalCQAActivity.class).putExtra("type", 1);
		PersonalCQAActivity a = Robolectric.buildActivity(PersonalCQAActivity.class, i).setup().get();
		final ListView questions = page(a, 1);
		// page(a, 0) is found without opening its tab because the pager has also created the page
		// next to the current one.
		waitFor(() -> titles(questions).size() == 3 && titles(page(a, 0)).size() == 2);
		// the last of three, while the collects page beside holds two
		delete(questions, 3);
		// Deleting row 3 and then row 1 takes the store from 5 to 4 to 3 topics and leaves one
		// question in the list.
		waitFor(() -> server.store().array("topics").size() == 4);
		delete(questions, 1);
		waitFor(() -> server.store().array("topics").size() == 3);
		assertEquals(List.of("冷车启动有异响正常吗？"), titles(questions));
		questions.performItemClick(null, 1, 1);
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("gid"));

		a.findViewById(R.id.rb_personal_anwser).performClick();
		idle();
		final ListView replies = page(a, 2);
		waitFor(() -> titles(replies).size() == 1);
		assertEquals("新车首保注意事项", titles(replies).get(0));
		// replies have no delete
		assertFalse(replies.showContextMenuForChild(replies.getChildAt(1)));
		replies.performItemClick(null, 1, 1);
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("gid"));
	}

	@Test
	public void questionsLoadMoreOfflineStopsAndKeepsItsPage() {
		server.signIn();
		// Nine copies, ids 10 to 18, raise the user's questions from 2 to 11: the first load shows
		// 10, and load more adds the eleventh.
		for (int n = 10; n < 19; n++) {
			JsonObject copy = server.store().array("topics").get(1).getAsJsonObject().deepCopy();
			copy.addProperty("id", "" + n);
			server.store().array("topics").add(copy);
		}
		// The fragment is hosted on its own with type 1, the questions list.
		PersonalCQAFragment list = new PersonalCQAFragment(1);
		host(list);
		final ListView questions = (ListView) list.getView().findViewById(R.id.qqlistview);
		waitFor(() -> titles(questions).size() == 10);
		// The adapter's last row is the load-more footer view.
		TextView more = (TextView) questions.getAdapter().getView(questions.getAdapter().getCount() - 1, null, questions);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored after networkOff.
		NetworkInfo online = cm.getActiveNetworkInfo();
		networkOff();
		more.performClick();
		// Offline, the click leaves the footer's label as it was and loads nothing.
		assertEquals("加载更多", more.getText().toString());

		shadowOf(cm).setActiveNetworkInfo(online);
		more.performClick();
		// Back online, the same footer brings exactly the eleventh question, so the offline try
		// did not move the list on to a later page.
		waitFor(() -> titles(questions).size() == 11);
	}

	@Test
	public void questionsComeBackRecreatedAndAPullWithoutNetworkStops() {
		server.signIn();
		Intent i = new Intent(app, PersonalCQAActivity.class).putExtra("type", 1);
		ActivityController<PersonalCQAActivity> screen = Robolectric.buildActivity(PersonalCQAActivity.class, i).setup();
		// After recreate the pager's pages must be found and loaded again.
		screen.recreate();
		ListView questions = page(screen.get(), 1);
		waitFor(() -> titles(questions).size() == 2);
		networkOff();
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to y 400, 390 pixels down, is a pull to refresh; with no network the
		// header must end back on its idle label.
		questions.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		questions.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
		questions.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 400, 0));
		ViewGroup header = (ViewGroup) questions.getAdapter().getView(0, null, questions);
		assertEquals("下拉刷新", text(header.getChildAt(0)));
	}

	@Test
	public void thingDetailShowsCommentsAndTakesARatedOne() {
		server.signIn();
		// The id and type go in as strings, as the collects list sends them.
		Intent i = new Intent(app, CommonChildDetailActivity.class).putExtra("id", "1").putExtra("type", "1")
				.putExtra("title", "自动大灯的使用");
		ActivityController<CommonChildDetailActivity> screen = Robolectric.buildActivity(CommonChildDetailActivity.class, i)
				.setup();
		CommonChildDetailActivity detail = screen.get();
		final ListView lv = (ListView) detail.findViewById(R.id.lv_common_child_things_courses);
		// Three rows: the thing itself, a row with the hot comment count, and one comment.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		// the collect icon follows each tap, also once its row is drawn again
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_newcar_things_collects).performClick();
		// Thing 1 starts collected, so the first tap removes it and the second adds it back.
		waitFor(() -> !collected("thing", "1"));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_newcar_things_collects).performClick();
		waitFor(() -> collected("thing", "1"));
		View comment = lv.getAdapter().getView(2, null, lv);
		assertEquals("很实用，原来AUTO挡这么方便。",
				text(comment, R.id.tv_all_comment_text_content));

		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_newcar_courses_hotcomment_num).performClick();
		ShowAllCommentActitiy all = follow(detail, ShowAllCommentActitiy.class);
		final ListView allList = (ListView) all.findViewById(R.id.lv_all_comment);
		// The all-comments screen lists the single comment.
		waitFor(() -> allList.getAdapter() != null && allList.getAdapter().getCount() == 1);

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_newcar_things_comment).performClick();
		CommentActivity write = follow(detail, CommentActivity.class);
		write.findViewById(R.id.top_back_btn_right).performClick();
		// Submitting before anything is typed is refused, and the screen stays open.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
		((RatingBar) write.findViewById(R.id.ratb_star_app_content)).setRating(4);
		((RatingBar) write.findViewById(R.id.ratb_star_2014)).setRating(3);
		type(write, R.id.et_comment_content1, "夜间自动点亮很灵敏");
		write.findViewById(R.id.top_back_btn_right).performClick();
		// Posting runs in the background: the screen finishes only after the success toast.
		assertFalse(write.isFinishing());
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(write.isFinishing());
		// Two comments were seeded, so the store now holds three.
		assertEquals(3, server.store().array("comments").size());

		// back on the detail screen it reloads and shows the new comment first
		screen.pause().stop().restart().start().resume();
		// The new comment adds a fourth row and takes position 2, ahead of the older one.
		waitFor(() -> lv.getAdapter().getCount() == 4);
		assertEquals("夜间自动点亮很灵敏", text(lv.getAdapter().getView(2, null, lv), R.id.tv_all_comment_text_content));
	}

	@Test
	public void messageListShowsItsRows() {
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_message);
		// No one is signed in here and nothing is awaited, so the rows are present right after
		// setup.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("集团新闻:", text(row, R.id.tv_message_title));
		assertEquals("消息", text(a, R.id.top_title));
	}
}
