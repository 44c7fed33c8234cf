/*
 * Robolectric tests that drive the main screen's guide tab and the screens it opens (category
 * list, search, new question, replies, consult chat) against the ServerRule server. Each test
 * seeds or inspects data through the server's JSON store. guideTab stores the main screen's
 * controller in hostController, so tests that restart the tab must call it first. galleryPhoto
 * must run before pickPhoto, because MediaProvider answers the picked Uri with the path
 * galleryPhoto writes into its static field.
 */
package com.pelvelio.carbook.guide;

import static com.pelvelio.carbook.Screens.follow;
import static com.pelvelio.carbook.Screens.tab;
import static com.pelvelio.carbook.Screens.idle;
import static com.pelvelio.carbook.Screens.networkOff;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.type;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.activity.UseCarAddQusetionActivity;
import com.pelvelio.carbook.activity.UseCarChildActivity;
import com.pelvelio.carbook.activity.UseCarConsult;
import com.pelvelio.carbook.activity.UseCarLookAllReplys;
import com.pelvelio.carbook.import_or_baseinfo.MainAvtivityVerTwo;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.model.UseCar200008ConsultData;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.model.UseCar20003DataReplys;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The guide tab against the server replacement, as the signed-in seed user. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	/**
	 * Each test gets a fresh rule, and store() exposes the JSON arrays the server answers from and
	 * writes to, so tests seed topics and check posted data through it.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** The phone's media store: a gallery Uri resolves to the photo file written by the test. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself, and this is how it gets
		 * the file path; galleryPhoto sets it before any query can arrive.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its Uri, projection or selection, returns exactly one row
			// holding only the DATA column with path, so any picked image resolves to the test's
			// photo file.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * Writes are not supported: insert yields null, and delete and update report zero affected
		 * rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The data rows (not header or footer) of an XListView. */
	private static <T> List<T> rows(ListView lv, Class<T> type) {
		List<T> out = new ArrayList<T>();
		ListAdapter a = lv.getAdapter();
		// Items are filtered by class rather than by position, so header and footer items of other
		// types are skipped; a missing adapter gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (type.isInstance(a.getItem(i))) {
				out.add(type.cast(a.getItem(i)));
			}
		}
		return out;
	}

	private static List<String> titles(ListView lv) {
		// Titles come out in adapter order and the list stays empty until the first page has
		// arrived, which is what guideTab and the tests wait on.
		List<String> out = new ArrayList<String>();
		for (UseCar20002Data d : rows(lv, UseCar20002Data.class)) {
			out.add(d.title);
		}
		return out;
	}

	private static int positionOf(ListView lv, String title) {
		// The returned index counts header rows too, as performItemClick expects an adapter
		// position.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof UseCar20002Data && title.equals(((UseCar20002Data) item).title)) {
				return i;
			}
		}
		// A missing title fails the test with the title as the message instead of returning a bad
		// position.
		throw new AssertionError(title);
	}

	/**
	 * Set only by guideTab; tests that restart the main screen through it must open the tab first.
	 */
	private ActivityController<MainAvtivityVerTwo> hostController;

	/** A photo in the phone's gallery, for the screens' picture pickers. */
	private static void galleryPhoto() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// Writes a 400×300 JPEG at quality 90 into the app's cache directory, so the picked image
		// is a real, readable file.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		MediaProvider.path = photo.getPath();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** Picks the gallery photo in the picture dialog the screen has open. */
	private static void pickPhoto(Activity screen) {
		// Item index 1 of the latest alert dialog must start an activity for result with
		// ACTION_PICK, which the assertion below checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The RESULT_OK reply carries a Uri under the media authority, so resolving it reaches
		// MediaProvider and its photo path.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
	}

	/** The guide tab of the main screen, with its first page loaded. */
	private FragmentActivity guideTab() {
		// setup() takes the main screen through create, start and resume before the guide tab is
		// selected.
		hostController = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup();
		FragmentActivity host = hostController.get();
		tab(host, R.id.rb_guide);
		final ListView lv = (ListView) host.findViewById(R.id.lv_usecar_main);
		waitFor(() -> !titles(lv).isEmpty());
		return host;
	}

	private JsonObject topic(String title) {
		// Linear search by title in which the first match wins; a missing title gives null, so
		// callers would fail with a NullPointerException.
		for (JsonElement e : server.store().array("topics")) {
			if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void browseCategoryAndSearch() throws Exception {
		server.signIn();
		FragmentActivity host = guideTab();
		ListView lv = (ListView) host.findViewById(R.id.lv_usecar_main);
		// The first topic of the first page in the seeded data.
		assertEquals("新车首保注意事项", titles(lv).get(0));

		// The category button opens a child screen that lists only that category's topics, here
		// just one.
		host.findViewById(R.id.tv_usecar_baoyang).performClick();
		UseCarChildActivity child = follow(host, UseCarChildActivity.class);
		final ListView childList = (ListView) child.findViewById(R.id.lv_usecar_child);
		waitFor(() -> !titles(childList).isEmpty());
		assertEquals(List.of("新车首保注意事项"), titles(childList));

		// Searching replaces the main list with the topics that match the typed word, here a
		// single one.
		type(host, R.id.et_usecar_content, "车险");
		host.findViewById(R.id.ll_usecar_sousuo1).performClick();
		waitFor(() -> titles(lv).size() == 1);
		assertEquals("第二年车险怎么买划算", titles(lv).get(0));
	}

	@Test
	public void loadMoreOfflineStopsAndSearchStartsAtPageOne() throws Exception {
		// Ten copies of a seeded topic with ids 10 to 19 give the list enough topics for a second
		// page, so a load-more footer is present.
		for (int i = 10; i < 20; i++) {
			JsonObject copy = topic("发生小剐蹭怎么快速处理").deepCopy();
			copy.addProperty("id", "" + i);
			server.store().array("topics").add(copy);
		}
		FragmentActivity host = guideTab();
		ListView lv = (ListView) host.findViewById(R.id.lv_usecar_main);
		// The footer is the last adapter item, and its view is the "load more" TextView.
		TextView more = (TextView) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the network can be restored after networkOff.
		NetworkInfo online = cm.getActiveNetworkInfo();
		networkOff();
		more.performClick();
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		// Offline, the click only shows the toast, and the footer keeps its idle label instead of
		// staying in a loading state.
		assertEquals("加载更多", more.getText().toString());

		shadowOf(cm).setActiveNetworkInfo(online);
		more.performClick();
		// Back online, the same footer loads the rest, so all 14 topics are listed.
		waitFor(() -> titles(lv).size() == 14);
		type(host, R.id.et_usecar_content, "车险");
		host.findViewById(R.id.ll_usecar_sousuo1).performClick();
		// A search after extra pages must show only the match, so it starts again from page one
		// instead of appending to the loaded pages.
		waitFor(() -> titles(lv).equals(List.of("第二年车险怎么买划算")));
	}

	@Test
	public void askWithPhotoThenListedAndReplied() throws Exception {
		server.signIn();
		galleryPhoto();

		FragmentActivity host = guideTab();
		host.findViewById(R.id.iv_usrcar_add).performClick();
		UseCarAddQusetionActivity ask = follow(host, UseCarAddQusetionActivity.class);
		// Count before any submit; the rejected submits below must leave it unchanged.
		int topics = server.store().array("topics").size();

		// Submitting checks type, then title, then content, with one toast for each missing field
		// in that order.
		ask.findViewById(R.id.top_back_btn_right).performClick();
		assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
		ask.findViewById(R.id.rb_usecar_add_question_guzhang).performClick();
		ask.findViewById(R.id.top_back_btn_right).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		type(ask, R.id.et_usecar_add_question_biaoti, "刹车异响");
		ask.findViewById(R.id.top_back_btn_right).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(topics, server.store().array("topics").size());

		type(ask, R.id.et_usecar_add_question_content, "踩刹车时吱吱响");
		GridView grid = (GridView) ask.findViewById(R.id.gv_usecar_add_qestion_addimages);
		// Clicking grid item 0 opens the picture dialog that pickPhoto answers; afterwards the
		// grid holds two items.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		pickPhoto(ask);
		assertEquals(2, grid.getAdapter().getCount());

		ask.findViewById(R.id.top_back_btn_right).performClick();
		waitFor(ask::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject posted = topic("刹车异响");
		// Choosing the fault radio button is stored on the server as type "4", with one uploaded
		// image.
		assertEquals("4", posted.get("type").getAsString());
		assertEquals(1, posted.getAsJsonArray("imgs").size());

		// back on the tab: it reloads on start and lists the new question
		hostController.pause().stop().restart().start().resume();
		final ListView lv = (ListView) host.findViewById(R.id.lv_usecar_main);
		waitFor(() -> titles(lv).contains("刹车异响"));

		int pos = positionOf(lv, "刹车异响");
		// The same index is passed as both position and id.
		lv.performItemClick(null, pos, pos);
		UseCarLookAllReplys page = follow(host, UseCarLookAllReplys.class);
		final ListView replies = (ListView) page.findViewById(R.id.lv_usecar_all_replays);
		waitFor(() -> replies.getAdapter() != null);
		type(page, R.id.et_usecar_all_replays_huifu_content, "检查刹车片");
		page.findViewById(R.id.iv_usecar_all_replays_huifu_send).performClick();
		waitFor(() -> rows(replies, UseCar20003DataReplys.class).size() == 1);
		assertEquals("检查刹车片", rows(replies, UseCar20003DataReplys.class).get(0).content);
		// Sending a reply clears the input box once the reply is listed.
		assertEquals("", text(page, R.id.et_usecar_all_replays_huifu_content));
	}

	@Test
	public void likeTwiceAndCollectToggle() throws Exception {
		server.signIn();
		// Opens the reply page straight from an intent for the topic whose gid is "2", without
		// going through the tab.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), UseCarLookAllReplys.class).putExtra("gid", "2");
		UseCarLookAllReplys page = Robolectric.buildActivity(UseCarLookAllReplys.class, open).setup().get();
		final ListView replies = (ListView) page.findViewById(R.id.lv_usecar_all_replays);
		waitFor(() -> rows(replies, UseCar20003DataReplys.class).size() == 1);

		// row 0 is the list header, row 1 the topic, row 2 its reply
		View praise = replies.getAdapter().getView(2, null, replies).findViewById(R.id.ll_usecar_all_replys_list_praise);
		praise.performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second like on the same reply is refused with "您已点赞" and adds nothing to the server.
		praise.performClick();
		idle();
		assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
		// the seed holds one like of another reply
		assertEquals(2, server.store().array("likes").size());

		// The same title-bar button toggles collecting: the first click collects and the second
		// cancels.
		page.findViewById(R.id.top_back_btn_right_text).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		page.findViewById(R.id.top_back_btn_right_text).performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		// a toggle that gets no reply only closes its dialog
		server.server.stop();
		page.findViewById(R.id.top_back_btn_right_text).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void consultNeedsAvatarThenSendsAndLists() throws Exception {
		FragmentActivity host = guideTab();
		host.findViewById(R.id.iv_usecar_consult).performClick();
		// Without a signed-in user the consult button only shows a toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// logged in after the tab opened, as a login stores it for a user with a picture
		server.signIn();
		// The stored avatar URL points at the rule's server, so the chat can load the picture from
		// it.
		new GetUserInfo(host).setAvatar(server.server.getBaseUrl() + "/Public/car_logo.jpg");
		host.findViewById(R.id.iv_usecar_consult).performClick();
		UseCarConsult chat = follow(host, UseCarConsult.class);
		final ListView lv = (ListView) chat.findViewById(R.id.lv_usecar_main);
		// Two consult rows come from the seed data before anything is sent.
		waitFor(() -> rows(lv, UseCar200008ConsultData.class).size() == 2);

		galleryPhoto();
		chat.findViewById(R.id.iv_usecar_all_replays_huifu_image).performClick();
		// The picked photo is attached to the next message sent.
		pickPhoto(chat);
		type(chat, R.id.et_usecar_all_replays_huifu_content, "多久换一次机油？");
		chat.findViewById(R.id.iv_usecar_all_replays_huifu_send).performClick();
		waitFor(() -> rows(lv, UseCar200008ConsultData.class).size() == 3);
		assertEquals("多久换一次机油？", rows(lv, UseCar200008ConsultData.class).get(2).content);
		// the photo went with that message only
		type(chat, R.id.et_usecar_all_replays_huifu_content, "谢谢");
		chat.findViewById(R.id.iv_usecar_all_replays_huifu_send).performClick();
		waitFor(() -> rows(lv, UseCar200008ConsultData.class).size() == 4);
		JsonArray consults = server.store().array("consults");
		// The second-to-last stored consult is the one sent with the photo; the last one has an
		// empty img.
		assertFalse(consults.get(consults.size() - 2).getAsJsonObject().get("img").getAsString().isEmpty());
		assertEquals("", consults.get(consults.size() - 1).getAsJsonObject().get("img").getAsString());
		// a send and reload that get no reply still clear the input and close the dialog
		server.server.stop();
		type(chat, R.id.et_usecar_all_replays_huifu_content, "在吗？");
		chat.findViewById(R.id.iv_usecar_all_replays_huifu_send).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(chat, R.id.et_usecar_all_replays_huifu_content));
	}

	@Test
	public void askNeedsLoginAndListNeedsNetwork() throws Exception {
		FragmentActivity host = guideTab();
		host.findViewById(R.id.iv_usrcar_add).performClick();
		// Without a signed-in user the ask button opens the login screen instead of the question
		// form.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		networkOff();
		// The restart triggers the tab's reload, and with the network off that reload shows the
		// no-network toast.
		hostController.pause().stop().restart().start().resume();
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
	}
}
