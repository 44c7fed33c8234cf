/*
 * Drives the detail, common-function, highlights, search, manual and handbook screens under
 * Robolectric against a ServerRule that answers the app's requests from a seeded store. Each test
 * starts its screens, taps their views, and uses waitFor to let the asynchronous replies land
 * before it asserts. It then checks both what the screen shows and what the store recorded,
 * reading the store through count. Shares are checked through the static last-shared fields on the
 * Tencent, WeChat and Weibo SDK classes. All but one test call server.signIn first;
 * detailReplyWithoutLoginOpensLogin skips it so that the reply tap leads to login.
 */
package com.pelvelio.carbook.content;

import static com.pelvelio.carbook.Screens.idleFor;
import static com.pelvelio.carbook.Screens.tap;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.type;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.activity.CommonActivity;
import com.pelvelio.carbook.activity.CommonChildDetailActivity;
import com.pelvelio.carbook.activity.CommonFuncitonActivity;
import com.pelvelio.carbook.activity.DetailsActivity;
import com.pelvelio.carbook.activity.HighlightsActivity;
import com.pelvelio.carbook.activity.ManualActivity;
import com.pelvelio.carbook.activity.SearchActivity;
import com.pelvelio.carbook.activity.SearchSuccessActivity;
import com.pelvelio.carbook.adapter.SearchAdapter;
import com.pelvelio.carbook.manual.acitivty.NewCarHBContentActivity;
import com.pelvelio.carbook.manual.fragment.NewCarHBFragment;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.server.Reply;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.view.NewView;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Details, common functions, highlights, search, the handbook and sharing against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OtherContentTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own ServerRule;
	 * server.server and server.store() below come from it.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Copies the bundle's entries onto a bare Intent, then runs the activity through setup
	 * (create, start, resume, visible) and returns the live instance.
	 */
	private static <T extends Activity> T start(Class<T> cls, Bundle extras) {
		return Robolectric.buildActivity(cls, new Intent().putExtras(extras)).setup().get();
	}

	/**
	 * Only the latest toast is compared, so an earlier toast with the same text no longer matches
	 * once another toast has followed it; the literal is on the left, so a missing toast gives
	 * false.
	 */
	private static boolean toasted(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Counts the entries of the seed array named table whose kind and oid both match; for example,
	 * after one reply to thing 2, the comments array holds one entry with kind "thing" and oid
	 * "2", so the call returns 1. Every entry must carry oid and either kind or type, or the
	 * getAsString calls fail.
	 */
	private int count(String table, String kind, String oid) {
		int n = 0;
		for (JsonElement e : server.store().seed.getAsJsonArray(table)) {
			// Entries that lack a "kind" key are matched on their "type" field instead.
			String k = e.getAsJsonObject().has("kind") ? "kind" : "type";
			if (kind.equals(e.getAsJsonObject().get(k).getAsString())
					&& oid.equals(e.getAsJsonObject().get("oid").getAsString())) {
				n++;
			}
		}
		return n;
	}

	/** A thing's page and reply count load; a reply, a collect and an uncollect reach the server; a share carries the page. */
	@Test
	public void detailPageRepliesCollectsAndShares() throws Exception {
		// Signing in first lets the reply and collect taps reach the server instead of opening
		// login.
		server.signIn();
		// The same URL is checked three times: as the web view's loaded page, as the QQ share
		// target, and as the WeChat page URL.
		String url = ApiUrls.tidDetailUrl() + "2";
		Bundle b = new Bundle();
		b.putInt("type", 1);
		b.putString("id", "2");
		b.putString("url", url);
		final DetailsActivity a = start(DetailsActivity.class, b);
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wb_details)).getLastLoadedUrl());
		// The count label is tapped only after the latest dialog has closed, so the reply count
		// has arrived by then.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.top_back_btn_right_text).performClick();
		// Thing 2 has no comments in the store yet, so tapping the count only toasts instead of
		// opening a list.
		assertTrue(toasted("暂无任何回复"));

		type(a, R.id.et_usecar_all_replays_huifu_content, "机油尺在哪");
		a.findViewById(R.id.iv_usecar_all_replays_huifu_send).performClick();
		// The label changes to "1条回复" only after the reply is stored and the count is fetched
		// again; the empty input then shows that the box was cleared on success.
		waitFor(() -> text(a, R.id.top_back_btn_right_text).equals("1条回复"));
		assertEquals(1, count("comments", "thing", "2"));
		assertEquals("", text(a, R.id.et_usecar_all_replays_huifu_content));

		// Collect is a toggle on one view: the first tap stores one collect, the second removes
		// it, so the count goes 1 then 0.
		a.findViewById(R.id.iv_collect).performClick();
		waitFor(() -> toasted("收藏成功"));
		assertEquals(1, count("collects", "thing", "2"));
		a.findViewById(R.id.iv_collect).performClick();
		waitFor(() -> toasted("已取消收藏"));
		assertEquals(0, count("collects", "thing", "2"));

		a.findViewById(R.id.iv_share).performClick();
		// Dialog items count from 0: item 3 sends to QQ and item 2 sends to the WeChat timeline.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(url, Tencent.lastSharedToQQ.getString("targetUrl"));
		// The title is the thing's name from the seeded details, not text taken from the URL.
		assertEquals("检查机油液位", Tencent.lastSharedToQQ.getString("title"));
		a.findViewById(R.id.iv_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastShared;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	/** A reply needs a login; a collect tap before any details came is sent. */
	@Test
	public void detailReplyWithoutLoginOpensLogin() {
		// Without a sign-in and without a url extra; type 2 with id "1".
		Bundle b = new Bundle();
		b.putInt("type", 2);
		b.putString("id", "1");
		DetailsActivity a = start(DetailsActivity.class, b);
		// With no user signed in, the send tap starts LoginActivity rather than posting anything.
		a.findViewById(R.id.iv_usecar_all_replays_huifu_send).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Intent.putExtras copied b when the first activity started, so removing id affects only
		// the second activity.
		b.remove("id");
		start(DetailsActivity.class, b).findViewById(R.id.iv_collect).performClick();
		// This passes as long as the collect tap without an id does not throw and the loading
		// dialog ends up closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The running version's detail page: its reply count loads and a course comment reaches the server. */
	@Test
	public void homeDetailPageTakesAReply() throws Exception {
		server.signIn();
		Bundle b = new Bundle();
		b.putInt("type", 2);
		b.putString("id", "1");
		b.putString("url", ApiUrls.cidDetailUrl() + "1");
		// This is the home package's DetailsActivity; the imported one of the same name is a
		// different class, hence the full name.
		final com.pelvelio.carbook.home.activity.DetailsActivity a = start(
				com.pelvelio.carbook.home.activity.DetailsActivity.class, b);
		waitFor(() -> text(a, R.id.top_back_btn_right_text).equals("1条回复"));
		type(a, R.id.et_usecar_all_replays_huifu_content, "很实用");
		a.findViewById(R.id.iv_usecar_all_replays_huifu_send).performClick();
		waitFor(() -> toasted("评论成功"));
		// The store already holds one comment on course 1 (the label reads "1条回复" at the start),
		// so the new one brings the count to 2.
		assertEquals(2, count("comments", "course", "1"));
		assertEquals("", text(a, R.id.et_usecar_all_replays_huifu_content));
	}

	/** The fault tabs list their items; a tab switches the page and an item opens its detail. */
	@Test
	public void commonFunctionTabsListAndOpen() throws Exception {
		server.signIn();
		// The category arrives as the string extra "tp"; "2" gives the title "常见故障".
		final CommonFuncitonActivity a = Robolectric
				.buildActivity(CommonFuncitonActivity.class, new Intent().putExtra("tp", "2")).setup().get();
		assertEquals("常见故障", text(a, R.id.top_title));
		final LinearLayout tabs = (LinearLayout) a.findViewById(R.id.mRadioGroup_content);
		// The tabs are built from the server reply, so they can only be counted after waiting.
		waitFor(() -> tabs.getChildCount() == 2);
		assertEquals("轮胎与雨刮", text(tabs.getChildAt(1)));
		// The list lives inside a pager page and may not be inflated yet, so findViewById can
		// return null until that page exists.
		waitFor(() -> a.findViewById(R.id.lv_commonfunction) != null
				&& ((ListView) a.findViewById(R.id.lv_commonfunction)).getCount() == 2);
		ListView list = (ListView) a.findViewById(R.id.lv_commonfunction);
		// A null view is fine here; the item listener uses only the position.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("4", open.getStringExtra("id"));
		assertEquals(ApiUrls.tidDetailUrl() + "4", open.getStringExtra("url"));

		// Tapping tab 1 moves the pager to page 1 and marks that tab as selected.
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.mViewPager)).getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
	}

	/** The grid lists the categories, then a category's items, and an item opens; highlights list courses then things. */
	@Test
	public void commonGridAndHighlights() throws Exception {
		server.signIn();
		Bundle b = new Bundle();
		// The extra "from" = 1 is kept in b and reused for the failing start below.
		b.putInt("from", 1);
		CommonActivity a = start(CommonActivity.class, b);
		final AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.bottom_gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(5, grid.getCount());
		// Category 2 opens its child grid, whose first item is the entry checked below.
		grid.performItemClick(null, 2, 2);
		final AdapterView<?> items = (AdapterView<?>) a.findViewById(R.id.gv_common_child_light_gridview);
		waitFor(() -> items.getAdapter() != null);
		assertEquals(View.VISIBLE, items.getVisibility());
		items.performItemClick(null, 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonChildDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("type"));
		assertEquals("连接蓝牙电话", open.getStringExtra("title"));

		HighlightsActivity h = Robolectric.buildActivity(HighlightsActivity.class).setup().get();
		final ListView lv = (ListView) h.findViewById(R.id.lv_highlights);
		waitFor(() -> lv.getAdapter() != null);
		// Three rows: courses come first (row 0) and things after (row 2).
		assertEquals(3, lv.getCount());
		assertEquals("蓝牙电话配对", ((NewCarHBChildnodes) lv.getItemAtPosition(0)).name);
		assertEquals("胎压监测", ((NewCarHBChildnodes) lv.getItemAtPosition(2)).name);
		lv.performItemClick(null, 1, 1);
		open = shadowOf(h).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("type"));
		assertEquals("1", open.getStringExtra("id"));
		// Opening a highlight also finishes the highlights screen.
		assertTrue(h.isFinishing());

		// error replies leave both screens empty
		server.server.register("30001", r -> Reply.fail("失败"));
		server.server.register("30002", r -> Reply.fail("失败"));
		AdapterView<?> none = (AdapterView<?>) start(CommonActivity.class, b).findViewById(R.id.bottom_gridview);
		waitFor(() -> toasted("加载失败"));
		// After a failure the grid never gets an adapter, while the highlights list gets an empty
		// adapter (count 0).
		assertEquals(null, none.getAdapter());
		ListView noLights = (ListView) Robolectric.buildActivity(HighlightsActivity.class).setup().get().findViewById(R.id.lv_highlights);
		waitFor(() -> noLights.getAdapter() != null);
		assertEquals(0, noLights.getCount());
	}

	/** A keyword search lists the server's matches, keeps the keyword and a result opens; no match says so. */
	@Test
	public void searchListsMatchesAndOpens() throws Exception {
		server.signIn();
		final SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText box = (EditText) a.findViewById(R.id.et_search_content);
		final ListView list = (ListView) a.findViewById(R.id.search_list);
		box.setText("空调");
		a.findViewById(R.id.tv_search_text).performClick();
		waitFor(() -> toasted("获取成功"));
		// The keyword is saved in the search_content preferences under search_text as a string
		// set.
		assertTrue(a.getSharedPreferences("search_content", 0).getStringSet("search_text", null).contains("空调"));
		// Row 1 of the results is the entry "更换空调滤芯", opened as type "2".
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonChildDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("type"));
		assertEquals("更换空调滤芯", open.getStringExtra("title"));

		box.setText("没有这个词");
		a.findViewById(R.id.tv_search_text).performClick();
		waitFor(() -> toasted("没相关信息"));
		// the second term reaches the file too; an empty search goes back to the history
		assertTrue(new String(Files.readAllBytes(new File(a.getDataDir(), "shared_prefs/search_content.xml").toPath()),
				StandardCharsets.UTF_8).contains("没有这个词"));
		box.setText("");
		a.findViewById(R.id.tv_search_text).performClick();
		ShadowLooper.idleMainLooper();
		// The empty search needs the main looper to idle before the adapter's flag changes.
		assertTrue(((SearchAdapter) list.getAdapter()).isFlag());

		// The results screen takes its rows as a JSON array in the "data" extra.
		SearchSuccessActivity s = Robolectric.buildActivity(SearchSuccessActivity.class,
				new Intent().putExtra("data", "[{\"id\":\"3\",\"name\":\"冷车启动有异响正常吗？\",\"type\":\"3\"}]")).setup()
				.get();
		ListView results = (ListView) s.findViewById(R.id.lv);
		results.performItemClick(null, 0, 0);
		open = shadowOf(s).getNextStartedActivity();
		// The string type "3" becomes an int extra and picks the guide detail URL, with the id
		// appended.
		assertEquals(ApiUrls.guideDetailUrl() + "3", open.getStringExtra("url"));
		assertEquals(3, open.getIntExtra("type", 0));
	}

	/** The front page follows its arrow to the cockpit, a hotspot opens its thing, back returns; a share carries the handbook. */
	@Test
	public void handbookArrowHotspotAndBack() throws Exception {
		server.signIn();
		final NewCarHBContentActivity a = Robolectric.buildActivity(NewCarHBContentActivity.class).setup().get();
		// The handbook's front section is the fragment tagged "1".
		final NewCarHBFragment f = (NewCarHBFragment) a.getSupportFragmentManager().findFragmentByTag("1");
		final ListView nodes = (ListView) f.getView().findViewById(R.id.lv_newcar);
		waitFor(() -> nodes.getAdapter() != null);
		assertEquals("发动机舱", ((NewCarHBChildnodes) nodes.getItemAtPosition(0)).name);
		View right = f.getView().findViewById(R.id.iv_newcar_right);
		assertEquals(View.VISIBLE, right.getVisibility());
		// On the first page the right arrow shows and the left one is gone, since there is nothing
		// to go back to.
		assertEquals(View.GONE, f.getView().findViewById(R.id.iv_newcar_left).getVisibility());

		right.performClick();
		// Following the arrow pushes a page, so backStack holds 2 entries and the list switches to
		// the cockpit's children.
		waitFor(() -> f.backStack.size() == 2 && "仪表盘".equals(((NewCarHBChildnodes) nodes.getItemAtPosition(0)).name));
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.iv_newcar_left).getVisibility());

		ViewGroup layer = (ViewGroup) f.getView().findViewById(R.id.rl_fragment_newcar_2);
		// the new page's hotspot layer replaces the old one
		assertEquals(1, layer.getChildCount());
		final NewView hotspots = (NewView) layer.getChildAt(layer.getChildCount() - 1);
		// The tap below needs a laid-out view, so the test waits until the hotspot layer has a
		// width.
		waitFor(() -> hotspots.getWidth() > 0);
		// Tapping (200, 360) in the layer's own coordinates hits the hotspot of the steering-wheel
		// thing, which pushes a third page.
		tap(hotspots, 200, 360);
		final ListView thing = (ListView) f.getView().findViewById(R.id.xlistview_newcar_fragment_things_courses);
		waitFor(() -> thing.getAdapter() != null && f.backStack.size() == 3);
		assertEquals(View.VISIBLE, thing.getVisibility());
		assertTrue(f.json.contains("多功能方向盘"));
		// the thing's comments come by a reply of their own: let it land before going back
		idleFor(200);

		a.findViewById(R.id.ll_top_back_btn_left).performClick();
		ShadowLooper.idleMainLooper();
		// Back pops only the thing page: the thing list hides and the node list stays at the
		// cockpit level.
		assertEquals(View.GONE, thing.getVisibility());
		assertEquals("仪表盘", ((NewCarHBChildnodes) nodes.getItemAtPosition(0)).name);

		a.findViewById(R.id.top_back_btn_right01).performClick();
		// Item 0 of the share dialog sends to Weibo; its text starts with the handbook title and
		// ends with the server address.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		SendMultiMessageToWeiboRequest weibo = (SendMultiMessageToWeiboRequest) WeiboShareSDK.lastShared;
		assertTrue(weibo.multiMessage.textObject.text.startsWith("新车手册"));
		assertTrue(weibo.multiMessage.textObject.text.endsWith(ApiUrls.getServer()));

		// the child list's rows open their pages: the console node, then one of its courses
		nodes.performItemClick(null, 1, 1);
		waitFor(() -> "空调制冷与除雾".equals(((NewCarHBChildnodes) nodes.getItemAtPosition(0)).name));
		// Row 2 of the console's list is a course, so it opens the thing list rather than another
		// node.
		nodes.performItemClick(null, 2, 2);
		waitFor(() -> thing.getVisibility() == View.VISIBLE && f.json.contains("更换空调滤芯"));
	}

	/** Recreated (as on rotation), the handbook keeps the one restored fragment of its tab. */
	@Test
	public void handbookRecreatedKeepsOneFragmentOfItsTab() {
		server.signIn();
		// recreate() destroys the activity and rebuilds it from saved state, as a rotation would.
		NewCarHBContentActivity a = Robolectric.buildActivity(NewCarHBContentActivity.class).setup().recreate().get();
		int tabs = 0;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// The support library's getFragments can hold null slots, hence the null check.
			tabs += f != null && "1".equals(f.getTag()) ? 1 : 0;
		}
		// Exactly one fragment tagged "1" shows that recreation restored the tab without adding a
		// second copy.
		assertEquals(1, tabs);
	}

	/** The other version's manual page shows a node's children and caches them under the node. */
	@Test
	public void manualPageShowsAndCachesChildren() throws Exception {
		server.signIn();
		Bundle b = new Bundle();
		// nid picks the node; with clickId "6" the pager opens on page 1 of its 2 pages.
		b.putString("nid", "1");
		b.putString("clickId", "6");
		ManualActivity a = start(ManualActivity.class, b);
		final ViewPager pager = (ViewPager) a.findViewById(R.id.vp_home_manual);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The children are cached under MANUAL_LIST_PREFIX followed by the nid, here "1".
		String cached = PreferenceHelper.getString(a, PreferenceHelper.FILE_NAME, PreferenceHelper.MANUAL_LIST_PREFIX + "1");
		assertNotNull(cached);
		assertTrue(cached.contains("中控台"));
	}
}
