/*
 * Robolectric tests that drive screens against the local server from ServerRule, most of them
 * after signIn has stored the logged-in user. Each test builds an activity with the extras that
 * screen reads, types into its fields and clicks its buttons. It then checks toasts, started
 * intents, list rows and what the server stored. Server replies arrive off the main thread, so
 * checks that depend on them go through waitFor, which runs the main looper until the condition
 * holds. Tests switch the network off with networkOff and back on by restoring the NetworkInfo
 * they saved earlier.
 */
package com.pelvelio.carbook.activity;

import static com.pelvelio.carbook.Screens.host;
import static com.pelvelio.carbook.Screens.idleFor;
import static com.pelvelio.carbook.Screens.networkOff;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.type;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.mine.activity.SettingActivity;
import com.pelvelio.carbook.mine.fragment.PersonalCQAFragment;
import com.pelvelio.carbook.model.CityInfo;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.my_car.activity.MyCarNewMileageActivity;
import com.pelvelio.carbook.my_car.activity.MyCarTotalCastActivity;
import com.pelvelio.carbook.server.Reply;
import com.pelvelio.carbook.server.Store;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The other version's personal lists, settings, my-car, guide, traffic and violation screens,
 * started with the extras their code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherMineCarTest {

	/**
	 * Each test gets a fresh server, and the app points at it before any activity is built; the
	 * rule's after step destroys the image loader and stops the server.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void tearDown() {
		// setLocation is static, so without this reset the point set by the traffic map test would
		// carry over into later tests.
		LocationClient.setLocation(null);
	}

	@Test
	public void feedbackIsSentAndScreenCloses() {
		server.signIn();
		// Extra type 4 picks the feedback form of SettingChildActivity, which the title check
		// confirms.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SettingChildActivity.class).putExtra("type", 4);
		SettingChildActivity page = Robolectric.buildActivity(SettingChildActivity.class, i).setup().get();
		assertEquals("建议与投诉", text(page, R.id.top_title));
		type(page, R.id.et_setting_advice_num, "13800000028");
		page.findViewById(R.id.top_back_btn_right).performClick();
		// The contact number alone is not enough: an empty content is refused with a toast.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(page, R.id.et_setting_advice_content, "希望增加违章查询");
		page.findViewById(R.id.top_back_btn_right).performClick();
		// The screen closes only after the server's reply, so the test waits for finishing instead
		// of checking it at once.
		waitFor(page::isFinishing);
		assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		String[] stored = server.store().feedback.get(0);
		// The only space in the expected text is the one added here. So the first stored field is
		// the user id 28, and the second holds the contact number followed directly by the
		// content.
		assertEquals("28 13800000028希望增加违章查询", stored[0] + " " + stored[1]);
	}

	@Test
	public void nicknameIsKeptOnlyOnceSent() {
		server.signIn();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be switched back on later in the test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		networkOff();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SettingChildActivity.class).putExtra("type", 1);
		SettingChildActivity page = Robolectric.buildActivity(SettingChildActivity.class, i).setup().get();
		type(page, R.id.et_setting_nickname, "新昵称");
		page.findViewById(R.id.top_back_btn_right).performClick();
		// Offline the save is refused, and the locally stored nickname still equals the server's
		// seeded one.
		assertEquals(server.store().users.get("28").nickname, new GetUserInfo(page).getNickname());
		shadowOf(cm).setActiveNetworkInfo(online);
		page.findViewById(R.id.top_back_btn_right).performClick();
		waitFor(page::isFinishing);
		// The local user info takes the new nickname only after the online save has finished.
		assertEquals("新昵称", new GetUserInfo(page).getNickname());
	}

	@Test
	public void collectionsAreListedAndATopicOpensItsReplies() {
		server.signIn();
		MyCollectionActivity page = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		ListView list = page.findViewById(R.id.lv);
		// Moves the main looper clock on by one second, so messages posted with delays of up to a
		// second run before the wait.
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Newest first: the thing collected on 02-03, then the topic; row 0 is the pull header.
		View topic = list.getAdapter().getView(2, null, list);
		assertEquals("新车首保注意事项", text(topic, R.id.tv_item_title));
		// Position and id 2 are the topic row read above; clicking it should start the replies
		// screen.
		list.performItemClick(topic, 2, 2);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(UseCarLookAllReplys.class.getName(), next.getComponent().getClassName());
		// The replies screen receives the topic's id as the string extra gid.
		assertEquals("1", next.getStringExtra("gid"));
	}

	@Test
	public void replyIsDeletedOnlyAfterConfirming() {
		server.signIn();
		MyAnswerActivity page = Robolectric.buildActivity(MyAnswerActivity.class).setup().get();
		ListView list = page.findViewById(R.id.lv);
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		waitFor(() -> list.getAdapter().getCount() == 5);
		int row = -1;
		// Looks at positions 1 to 3 for a row typed as a topic reply. If several match, the last
		// one wins; if none matches, row stays -1.
		for (int p = 1; p < 4; p++) {
			if ("话题回复".equals(text(list.getAdapter().getView(p, null, list), R.id.tv_item_type))) {
				row = p;
			}
		}
		final int position = row;
		// Calls the screen's long-click handler directly, with no view, passing the found position
		// as both position and id.
		page.onItemLongClick(list, null, position, position);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认要删除此回复吗", text(confirm.findViewById(R.id.tv_confirm_title)));
		confirm.findViewById(R.id.btn_confirm_cancel).performClick();
		assertFalse(confirm.isShowing());
		// Cancel only closes the dialog: the reply text is still in the server's replies array.
		assertTrue(server.store().array("replies").toString().contains("首保要收费吗"));

		page.onItemLongClick(list, null, position, position);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
		// The list loses one row only after the delete reply has come back, so the test waits for
		// the count to drop to 4.
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(server.store().array("replies").toString().contains("首保要收费吗"));
	}

	@Test
	public void myCarShowsTheCarsFiguresAndOpensItsEditors() {
		Store.User user = server.signIn();
		// As seeded: a mileage, but no last care and no policy.
		MyCarActivity seeded = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		// The mileage field is filled from the server reply, so its value shows that the load has
		// finished.
		waitFor(() -> text(seeded, R.id.tv_mycar_mileage_text).equals("12000"));
		// No expenses are seeded, so the total starts at 0.
		assertEquals("总费用 0元", text(seeded, R.id.tv_mycar_total_cost));
		// Fixes the server clock and sets the last care and a one-year policy, so the figures the
		// screen derives from them are predictable.
		server.careAndPolicy(user);
		Store.Expense fuel = new Store.Expense();
		fuel.kind = "oil";
		fuel.money = "300";
		fuel.date = LocalDate.of(2015, 2, 1);
		// Added straight to the store, so the next screen's total becomes 300.
		user.expenses.add(fuel);
		// A second screen is built because the first one loaded before these changes were made.
		MyCarActivity page = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		waitFor(() -> text(page, R.id.tv_mycar_mileage_text).equals("12000"));
		assertEquals("0", text(page, R.id.tv_mycar_curmileages));
		// Days left on the one-year policy, counted from the server's fixed day.
		assertEquals("30天", text(page, R.id.tv_mycar_next_insurance_days));
		assertEquals("总费用 300元", text(page, R.id.tv_mycar_total_cost));
		assertEquals("亲爱的老王 用户:\n\n您的爱车下次保养最在2015年07月10日左右进行\n\n建议小保养",
				text(page, R.id.tv_mycar_userwarn));

		page.findViewById(R.id.mycarview).performClick();
		IntentForResult mileage = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(MyCarNewMileageActivity.class.getName(), mileage.intent.getComponent().getClassName());
		// Returns result code 100 with a new mileage, as the mileage editor would; the field
		// updates at once, without waiting.
		shadowOf(page).receiveResult(mileage.intent, 100, new Intent().putExtra("mileages", "15000"));
		assertEquals("15000", text(page, R.id.tv_mycar_mileage_text));
		page.findViewById(R.id.tv_mycar_total_cost).performClick();
		assertEquals(MyCarTotalCastActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The top-right button opens the settings screen for a result.
		page.findViewById(R.id.top_back_btn_right).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void maintenanceRecordReachesServer() {
		Store.User user = server.signIn();
		// Extra type 1 is the maintenance form, which the title 保养 confirms.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyCarAddCast.class).putExtra("type", 1);
		MyCarAddCast form = Robolectric.buildActivity(MyCarAddCast.class, i).setup().get();
		assertEquals("保养", text(form, R.id.top_title));
		type(form, R.id.et_maintain_add_maintain_money, "480");
		type(form, R.id.et_maintain_add_maintain_curmileages, "12500");
		type(form, R.id.et_maintain_add_maintain_details, "更换机油");
		type(form, R.id.et_maintain_add_maintain_address, "城东4S店");
		form.findViewById(R.id.top_back_btn_right).performClick();
		// The form finishes and returns result code 1 and the money at once. The record reaches
		// the store later, hence the wait below.
		assertTrue(form.isFinishing());
		assertEquals(1, shadowOf(form).getResultCode());
		assertEquals("480", shadowOf(form).getResultIntent().getStringExtra("money"));
		waitFor(() -> user.expenses.size() == 1);
		Store.Expense e = user.expenses.get(0);
		// The record is dated on the day it is sent, so the expected text uses today's date.
		assertEquals("maintain 480 12500 更换机油 城东4S店 " + LocalDate.now(),
				e.kind + " " + e.money + " " + e.curmileages + " " + e.details + " " + e.address + " " + e.date);

		// an oil record sends the last mileage as a number; offline a form stays open
		form.getSharedPreferences("mileages", 0).edit().putString("curmileages", "12300").commit();
		String[] sent = new String[1];
		// Registers a handler for request 40002 that records the lastmileages parameter and
		// replies ok.
		server.server.register("40002", r -> {
			sent[0] = r.get("lastmileages");
			return Reply.ok(null);
		});
		// Extra type 0 is the oil form; the copied intent keeps the other extras.
		MyCarAddCast oil = Robolectric.buildActivity(MyCarAddCast.class, new Intent(i).putExtra("type", 0)).setup().get();
		type(oil, R.id.et_oil_add_oil_money, "200");
		oil.findViewById(R.id.top_back_btn_right).performClick();
		waitFor(() -> sent[0] != null);
		// The value comes from the mileages preference written above.
		assertEquals("12300", sent[0]);
		networkOff();
		MyCarAddCast other = Robolectric.buildActivity(MyCarAddCast.class, new Intent(i).putExtra("type", 4)).setup().get();
		other.findViewById(R.id.top_back_btn_right).performClick();
		// Offline, the type 4 form stays open and shows the no-network toast instead of sending.
		assertFalse(other.isFinishing());
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void carProfileNeedsPurchaseDateThenSaves() {
		Store.User user = server.signIn();
		// Blank on the server, so the screen's purchase date starts empty.
		user.buycardate = "";
		InitCarMessageActivity page = Robolectric.buildActivity(InitCarMessageActivity.class).setup().get();
		type(page, R.id.et_currmiles, "12000");
		type(page, R.id.tv_lasttime, "2015-1-10");
		type(page, R.id.et_lastmiles, "10000");
		type(page, R.id.tv_starttime, "2014-4-9");
		page.findViewById(R.id.top_back_btn_right_text).performClick();
		assertEquals("请输入购车日期", ShadowToast.getTextOfLatestToast());
		idleFor(20);
		// After a short wait the store still holds the blank date, so nothing was sent.
		assertEquals("", user.buycardate);

		page.findViewById(R.id.tv_buytime).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 shows as 5 in the field, without zero
		// padding.
		picker.updateDate(2014, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(20);
		assertEquals("2014-5-1", text(page, R.id.tv_buytime));
		((RadioGroup) page.findViewById(R.id.rg_care)).getChildAt(1).performClick();
		((RadioGroup) page.findViewById(R.id.rg_insurance)).getChildAt(0).performClick();
		((RadioGroup) page.findViewById(R.id.rg_oil)).getChildAt(1).performClick();
		page.findViewById(R.id.top_back_btn_right_text).performClick();
		waitFor(page::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The server gets zero-padded dates, unlike the form text. Radio child 1 gives 2 for care
		// and oil type, and child 0 gives 1 for insurance years.
		assertEquals("2014-05-01 2015-01-10 10000 2 2014-04-09 1 2", user.buycardate + " " + user.lastcaredate + " "
				+ user.lastcaremiles + " " + user.lastcaretype + " " + user.insurancestart + " " + user.insuranceyear
				+ " " + user.oiltype);
		// The current mileage typed into the form is added as the newest mileage entry.
		assertEquals(12000, user.miles.get(user.miles.size() - 1).km);
	}

	@Test
	public void pickedCityComesBackWithPlateAndEngineNumbers() {
		// Built with no extras and without signIn.
		AddPeccancyCarActivity form = Robolectric.buildActivity(AddPeccancyCarActivity.class).setup().get();
		form.findViewById(R.id.top_back_btn_right_text).performClick();
		// Validation asks for the city before any other field.
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.tv_citychoice).performClick();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		CoiceCityActivity cities = Robolectric.buildActivity(CoiceCityActivity.class, pick.intent).setup().get();
		ListView provinces = cities.findViewById(R.id.lv);
		// Two provinces are listed; clicking position 1 opens a dialog with that province's
		// cities.
		waitFor(() -> provinces.getAdapter().getCount() == 2);
		provinces.performItemClick(null, 1, 1);
		// The city list sits somewhere inside the dialog's view tree, so findList searches it.
		ListView panel = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals("杭州", text(panel.getAdapter().getView(0, null, panel)));
		panel.performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		// The two activities are built separately, so the picker's result is handed to the form
		// through receiveResult.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("杭州", text(form, R.id.tv_citychoice));

		form.findViewById(R.id.tv_simple_name).performClick();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv);
		// Grid position 2 gives the plate prefix that, together with the typed A12345, makes
		// 浙A12345.
		grid.performItemClick(null, 2, 2);
		type(form, R.id.et_carnum, "A12345");
		form.findViewById(R.id.top_back_btn_right_text).performClick();
		assertEquals("请输入发动机号", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_engine_num, "E998877");
		form.findViewById(R.id.top_back_btn_right_text).performClick();
		assertTrue(form.isFinishing());
		Intent result = shadowOf(form).getResultIntent();
		assertEquals("浙A12345 E998877", result.getStringExtra("carNum") + " " + result.getStringExtra("engineNum"));
		// The returned parcelable city carries the code of the city that was picked.
		assertEquals("ZJ_HZ", ((CityInfo) result.getExtras().getParcelable("cityInfo")).getCity_code());
	}

	@Test
	public void trafficMapMarksTheSetPositionAndReceiverToasts() {
		BDLocation here = new BDLocation();
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		// Set before the screen starts, so the first location it gets is this point.
		LocationClient.setLocation(here);
		LocationActivity page = Robolectric.buildActivity(LocationActivity.class).setup().get();
		idleFor(20);
		MapView map = page.findViewById(R.id.bmapView);
		// Delta 0: the map's location data must hold exactly the given coordinates.
		assertEquals(31.23, map.getMap().getLocationData().latitude, 0);
		assertEquals(121.47, map.getMap().getLocationData().longitude, 0);
		// Each pair is a broadcast action and the toast text the screen's receiver must show for
		// it.
		String[][] said = { { "permission check error",
				"key \u9A8C\u8BC1\u51FA\u9519! \u8BF7\u5728 AndroidManifest.xml \u6587\u4EF6\u4E2D\u68C0\u67E5 key \u8BBE\u7F6E" },
				{ "permission check ok", "key \u9A8C\u8BC1\u6210\u529F! \u529F\u80FD\u53EF\u4EE5\u6B63\u5E38\u4F7F\u7528" },
				{ "network error", "\u7F51\u7EDC\u51FA\u9519" } };
		for (String[] s : said) {
			page.sendBroadcast(new Intent(s[0]));
			// The broadcast is delivered through the looper, so the looper runs before the toast
			// is read.
			idleFor(20);
			assertEquals(s[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void guideListsServerTopicsAndOpensOne() {
		server.signIn();
		UseCarGuideActivity page = Robolectric.buildActivity(UseCarGuideActivity.class).setup().get();
		ListView list = page.findViewById(R.id.lv_usecar_main);
		// Five rows: the header and the four seeded topics. The adapter may be set only after the
		// reply, hence the null check.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(UseCarLookAllReplys.class.getName(), next.getComponent().getClassName());
		// Position 1 is the first topic, and its id depends on the server's order, so any seeded
		// id from 1 to 4 is accepted.
		assertTrue(next.getStringExtra("gid").matches("[1-4]"));
	}

	/** Ten more 保养 topics than the seed has, so the guide lists get a second page. */
	private void tenMoreTopics() {
		// Copies of the first seeded topic, given ids from 90 up, blank content and not pinned,
		// added to the stored array.
		JsonArray topics = server.store().array("topics");
		for (int i = 0; i < 10; i++) {
			JsonObject copy = topics.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("id", String.valueOf(90 + i));
			copy.addProperty("title", "保养问题" + i);
			copy.addProperty("content", "");
			copy.addProperty("istop", "0");
			topics.add(copy);
		}
	}

	@Test
	public void guideLoadsMoreOnlyOnlineAndSearchesFromPageOne() {
		server.signIn();
		tenMoreTopics();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		UseCarGuideActivity page = Robolectric.buildActivity(UseCarGuideActivity.class).setup().get();
		ListView list = page.findViewById(R.id.lv_usecar_main);
		// Twelve rows: the header, a first page of ten topics, and the load-more footer at
		// position 11.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		TextView more = (TextView) list.getAdapter().getView(11, null, list);
		networkOff();
		more.performClick();
		// Offline, a footer click sends nothing and the footer text stays 加载更多.
		assertEquals("加载更多", text(more));
		shadowOf(cm).setActiveNetworkInfo(online);
		more.performClick();
		// header and all 14 topics, no footer
		waitFor(() -> list.getAdapter().getCount() == 15);
		type(page, R.id.et_usecar_content, "车险");
		page.findViewById(R.id.ll_usecar_sousuo1).performClick();
		// Two rows after the search, so the pages loaded earlier are not kept.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void categoryOutlivesItsScreenSearchesFromPageOneAndStopsOnAFailedPage() {
		server.signIn();
		tenMoreTopics();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UseCarChildActivity.class).putExtra("type", 1);
		// the first screen is closed before its replies come, which the second one waits out
		synchronized (server.store()) {
			Robolectric.buildActivity(UseCarChildActivity.class, i).setup().destroy();
		}
		UseCarChildActivity child = Robolectric.buildActivity(UseCarChildActivity.class, i).setup().get();
		ListView list = child.findViewById(R.id.lv_usecar_child);
		// The second screen must still reach the same twelve rows, the footer included.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		TextView more = (TextView) list.getAdapter().getView(11, null, list);
		more.performClick();
		// The second page brings all fourteen topics, so the footer is removed.
		waitFor(() -> list.getFooterViewsCount() == 0);
		type(child, R.id.et_usecarr_child_content, "保养问题");
		child.findViewById(R.id.ll_usecarr_child_sousuo1).performClick();
		// After the search, row 1 is a topic whose title starts with the search text.
		waitFor(() -> ((UseCar20002Data) list.getAdapter().getItem(1)).title.startsWith("保养问题"));
		// With the server stopped the next page fails, and the footer text must come back to 加载更多.
		server.server.stop();
		more.performClick();
		waitFor(() -> "加载更多".equals(text(more)));
	}

	@Test
	public void myQuestionsAreListedAndOpenTheirReplies() {
		server.signIn();
		// the running version's copy of the personal lists, which no screen shows
		Activity host = host(new PersonalCQAFragment(1)).get();
		ListView list = host.findViewById(R.id.qqlistview);
		// Three rows: the header and the user's two questions.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(UseCarLookAllReplys.class.getName(), next.getComponent().getClassName());
		// Either question may come first, so gid 2 or 3 is accepted.
		assertTrue(next.getStringExtra("gid").matches("[23]"));
	}

	/**
	 * Depth-first search for the first ListView at or under v; returns null if there is none.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}
}
