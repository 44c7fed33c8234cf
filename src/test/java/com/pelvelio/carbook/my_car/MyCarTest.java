/*
 * Drives the car tab, the mileage editor, the cost forms with their totals list and the fuel-price
 * picker under Robolectric, against the in-process server that ServerRule provides. Each test
 * builds activities with Robolectric, types into or clicks their views, and checks toasts, shown
 * text and what reached the server's Store. Where one screen starts another for a result, the test
 * builds the started activity from the captured intent and hands its result back itself, because
 * separately built activities are not linked. The shared "mileages" preferences carry the current
 * mileage between the car tab, the cost forms and the totals.
 */
package com.pelvelio.carbook.my_car;

import static com.pelvelio.carbook.Screens.idle;
import static com.pelvelio.carbook.Screens.tab;
import static com.pelvelio.carbook.Screens.idleFor;
import static com.pelvelio.carbook.Screens.networkOff;
import static com.pelvelio.carbook.Screens.text;
import static com.pelvelio.carbook.Screens.type;
import static com.pelvelio.carbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.my_car.activity.MyCarAddCast;
import com.pelvelio.carbook.my_car.activity.MyCarNewMileageActivity;
import com.pelvelio.carbook.my_car.activity.MyCarOilPriceActivity;
import com.pelvelio.carbook.my_car.activity.MyCarTotalCastActivity;
import com.pelvelio.carbook.import_or_baseinfo.MainAvtivityVerTwo;
import com.pelvelio.carbook.server.Reply;
import com.pelvelio.carbook.server.Store;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The my-car tab, the mileage editor, cost records, totals and fuel prices. */
@RunWith(RobolectricTestRunner.class)
public class MyCarTest {

	/**
	 * Starts a fresh server and store for each test, so records and users never leak from one test
	 * into the next.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The account signed in before each test; its miles and expenses lists are where the server
	 * keeps what the screens send.
	 */
	private Store.User user;

	@Before
	public void signIn() {
		user = server.signIn();
	}

	/** The main screen showing its my-car tab. */
	private static ActivityController<MainAvtivityVerTwo> myCarTab() {
		// setup() runs create, start and resume, so the tab's first load has already been started
		// when the controller is returned.
		ActivityController<MainAvtivityVerTwo> main = Robolectric.buildActivity(MainAvtivityVerTwo.class).setup();
		// The main screen opens on another tab, so the car tab is selected before any of its views
		// are read.
		tab(main.get(), R.id.rb_thecar);
		return main;
	}

	@Test
	public void tabShowsCarAndServerFigures() {
		// Gives the user care and policy records so that the tab has server figures to show.
		server.careAndPolicy(user);
		Store.CarModel car = server.store().models.get(user.mid);

		// The activity's content view is used as the root, so every lookup covers the whole tab.
		View tab = myCarTab().get().findViewById(android.R.id.content);

		// The figures arrive asynchronously, so the test waits for the mileage before it checks
		// any of the other text.
		waitFor(() -> text(tab, R.id.tv_mycar_mileage_text).equals("12000"));
		assertEquals("我的爱车", text(tab, R.id.top_title));
		assertEquals(car.brand + "  " + car.year + "\n" + car.series + " " + car.model,
				text(tab, R.id.tv_mycar_main_brand_series));
		// Before any new mileage has been entered, the field for the previous reading shows 0.
		assertEquals("0", text(tab, R.id.tv_mycar_curmileages));
		assertEquals("30天", text(tab, R.id.tv_mycar_next_insurance_days));
		assertEquals("亲爱的老王 用户:\n\n您的爱车下次保养最在2015年07月10日左右进行\n\n建议小保养",
				text(tab, R.id.tv_mycar_userwarn));
		// The cost forms start from the mileage the tab loaded.
		assertEquals("12000", RuntimeEnvironment.getApplication().getSharedPreferences("mileages", 0)
				.getString("curmileages", null));
	}

	@Test
	public void newMileageReachesServerAndComesBackToTab() {
		ActivityController<MainAvtivityVerTwo> host = myCarTab();
		View tab = host.get().findViewById(android.R.id.content);
		waitFor(() -> text(tab, R.id.tv_mycar_mileage_text).equals("12000"));

		// Tapping the mileage area starts the editor for a result rather than opening it in place.
		tab.findViewById(R.id.mycarview).performClick();
		IntentForResult started = shadowOf(host.get()).getNextStartedActivityForResult();
		assertEquals(MyCarNewMileageActivity.class.getName(), started.intent.getComponent().getClassName());
		// The editor is built from the captured intent, so it receives whatever extras the tab
		// sent.
		MyCarNewMileageActivity editor = Robolectric.buildActivity(MyCarNewMileageActivity.class, started.intent)
				.setup().get();
		// Saving with an empty mileage only shows a toast, and the editor stays open.
		editor.findViewById(R.id.top_back_btn_right).performClick();
		assertEquals("请输入里程数", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		type(editor, R.id.et_mycar_main_new_mileage, "15000");
		// The large figure follows the typed mileage as it is entered.
		assertEquals("15000", text(editor, R.id.tv_numandtext_num));
		// A two-year policy taken a month ago and a service two months ago.
		LocalDate policy = LocalDate.now().minusMonths(1);
		LocalDate service = LocalDate.now().minusMonths(2);
		// A policy date without a policy length is refused, which is the next check.
		pickDate(editor, R.id.tv_mycar_main_new_i_times, policy);
		editor.findViewById(R.id.top_back_btn_right).performClick();
		assertEquals("保险年险不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		type(editor, R.id.et_mycar_main_new_year, "2");
		pickDate(editor, R.id.tv_mycar_main_new_m_times, service);
		editor.findViewById(R.id.top_back_btn_right).performClick();
		// All three inputs are now present, so saving closes the editor.
		assertTrue(editor.isFinishing());
		// The expected result code is 200, and the new mileage travels back in the "mileages"
		// extra.
		assertEquals(200, shadowOf(editor).getResultCode());
		assertEquals("15000", shadowOf(editor).getResultIntent().getStringExtra("mileages"));
		// The save toast appears once the server has replied, and the stored reading is then
		// checked on the user's last miles entry.
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(15000, user.miles.get(user.miles.size() - 1).km);

		// Pausing and resuming the host makes the tab load its figures again.
		host.pause().resume();
		waitFor(() -> text(tab, R.id.tv_mycar_mileage_text).equals("15000"));
		// After the change, the earlier reading of 12000 appears as the previous mileage.
		assertEquals("12000", text(tab, R.id.tv_mycar_curmileages));
		// A two-year policy taken a month ago ends a month short of two years from today, and the
		// tab counts the days until then.
		assertEquals(ChronoUnit.DAYS.between(LocalDate.now(), policy.plusYears(2)) + "天",
				text(tab, R.id.tv_mycar_next_insurance_days));
	}

	@Test
	public void fuelAndInsuranceRecordsShowInTotals() {
		// The totals screen and its forms read the current mileage from these preferences, so it
		// is seeded before the screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("mileages", 0).edit()
				.putString("curmileages", "12000").commit();
		ActivityController<MyCarTotalCastActivity> totals = Robolectric.buildActivity(MyCarTotalCastActivity.class)
				.setup();
		ListView list = totals.get().findViewById(R.id.lv_mycar_total_cast_list);
		// The list's adapter is set only after loading, so rows are read only once it exists.
		waitFor(() -> list.getAdapter() != null);

		// Fuel: the type comes from the price list; money and volume follow each other by its price.
		MyCarAddCast fuel = openForm(totals.get(), list, 0);
		SeekBar money = fuel.findViewById(R.id.pb_oil_add_oil_money);
		// Moving the money bar before any fuel type is chosen only produces the toast asking for
		// one.
		money.setProgress(50);
		assertEquals("请选择油品", ShadowToast.getTextOfLatestToast());
		// The fuel form shows the seeded 12000 as the last mileage.
		assertEquals("12000公里", text(fuel, R.id.tv_oil_add_oil_lastmileages));
		fuel.findViewById(R.id.rl_oil_add_oil_oiltype).performClick();
		IntentForResult pick = shadowOf(fuel).getNextStartedActivityForResult();
		MyCarOilPriceActivity prices = Robolectric.buildActivity(MyCarOilPriceActivity.class, pick.intent).setup()
				.get();
		ListView priceList = prices.findViewById(R.id.lv_oil_price_list);
		waitFor(() -> priceList.getAdapter() != null);
		// Row 1 of the price list is the one picked, and the test checks its label first.
		assertEquals("93号汽油  7.38元/L", priceList.getAdapter().getItem(1));
		priceList.performItemClick(null, 1, 1);
		assertTrue(prices.isFinishing());
		// Robolectric does not pass results between activities built on their own, so the picker's
		// result is handed to the form by hand.
		shadowOf(fuel).receiveResult(pick.intent, shadowOf(prices).getResultCode(), shadowOf(prices).getResultIntent());
		assertEquals("93号汽油", text(fuel, R.id.tv_oil_add_oil_oiltype));
		// The bar is marked pressed before the second move, so this change looks like it comes
		// from a touch.
		money.setPressed(true);
		money.setProgress(300);
		// Money and volume are linked by the picked price: 300 divided by 7.38 is about 40.65, and
		// the form shows 40.
		assertEquals("40", text(fuel, R.id.et_oil_add_oil_volume));
		type(fuel, R.id.et_oil_add_oil_curmileages, "12500");
		save(totals.get(), fuel);
		// The fuel record is sent asynchronously, so the test waits until it reaches the server
		// before opening the next form.
		waitFor(() -> user.expenses.size() == 1);

		// Row 2 opens the insurance form, and openForm checks that the request code equals the row
		// position.
		MyCarAddCast insurance = openForm(totals.get(), list, 2);
		type(insurance, R.id.et_insurance_add_insurance_money, "2000");
		type(insurance, R.id.et_insurance_add_insurance_companyid, "平安保险");
		type(insurance, R.id.et_insurance_add_insurance_numyear, "1");
		save(totals.get(), insurance);

		// Each saved form's result updates the "this time" amount on its own row.
		assertEquals("本次  300", row(list, 0, R.id.tv_mycar_totalcast_list_item_this));
		assertEquals("本次  2000", row(list, 2, R.id.tv_mycar_totalcast_list_item_this));
		waitFor(() -> user.expenses.size() == 2);
		Store.Expense oil = user.expenses.get(0);
		// All fields are joined into one string, so a mismatch shows every value at once; 12000
		// comes from the preferences and 12500 from the typed field.
		assertEquals("oil 300 40 2 7.38 12000 12500", oil.kind + " " + oil.money + " " + oil.volume + " "
				+ oil.oiltype + " " + oil.price + " " + oil.lastmileages + " " + oil.curmileages);
		Store.Expense policy = user.expenses.get(1);
		// The insurance record is dated today and keeps the company and policy length as typed.
		assertEquals("insurance 2000 平安保险 1 " + LocalDate.now(),
				policy.kind + " " + policy.money + " " + policy.company + " " + policy.year + " " + policy.date);
		// Saving the fuel record advances the stored current mileage to the newly typed 12500.
		assertEquals("12500", RuntimeEnvironment.getApplication().getSharedPreferences("mileages", 0)
				.getString("curmileages", null));

		// A new visit shows the server's last amounts.
		ListView again = Robolectric.buildActivity(MyCarTotalCastActivity.class).setup().get()
				.findViewById(R.id.lv_mycar_total_cast_list);
		// A freshly built totals screen takes its "last" amounts from the server, not from the
		// previous screen.
		waitFor(() -> again.getAdapter() != null);
		assertEquals("上次  300", row(again, 0, R.id.tv_mycar_totalcast_list_item_last));
		assertEquals("上次   2000", row(again, 2, R.id.tv_mycar_totalcast_list_item_last));
		// Row 1 has no record, so its label holds only padding; the strings are compared exactly,
		// spaces included.
		assertEquals("上次         ", row(again, 1, R.id.tv_mycar_totalcast_list_item_last));
	}

	@Test
	public void emptyInsuranceCompanyIsRefusedAndNothingSent() {
		// The "type" extra picks which form the activity shows; 2 gives the insurance fields used
		// below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCarAddCast.class).putExtra("type", 2);
		MyCarAddCast form = Robolectric.buildActivity(MyCarAddCast.class, intent).setup().get();
		type(form, R.id.et_insurance_add_insurance_money, "2000");
		type(form, R.id.et_insurance_add_insurance_numyear, "1");

		form.findViewById(R.id.top_back_btn_right).performClick();

		assertEquals("保险公司不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// This idle time lets any background send reach the server before the test checks that
		// nothing was stored.
		idleFor(300);
		assertTrue(user.expenses.isEmpty());
	}

	@Test
	public void offlineFormStaysOpenWithMessageAndNothingSent() {
		// With the network off, saving is stopped before any request and a toast is shown instead.
		networkOff();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCarAddCast.class).putExtra("type", 4);
		MyCarAddCast form = Robolectric.buildActivity(MyCarAddCast.class, intent).setup().get();
		type(form, R.id.et_ohter_add_ohter_money, "80");

		form.findViewById(R.id.top_back_btn_right).performClick();

		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		idleFor(300);
		assertTrue(user.expenses.isEmpty());
	}

	@Test
	public void maintenanceRecordKeepsItsAddress() {
		// Type 1 gives the maintenance fields, whose address has to arrive in the stored record
		// unchanged.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCarAddCast.class).putExtra("type", 1);
		MyCarAddCast form = Robolectric.buildActivity(MyCarAddCast.class, intent).setup().get();
		type(form, R.id.et_maintain_add_maintain_money, "500");
		type(form, R.id.et_maintain_add_maintain_address, "城东4S店");

		form.findViewById(R.id.top_back_btn_right).performClick();

		waitFor(() -> user.expenses.size() == 1);
		assertEquals("城东4S店", user.expenses.get(0).address);
	}

	@Test
	public void oilRecordSendsThePlainLastMileage() {
		RuntimeEnvironment.getApplication().getSharedPreferences("mileages", 0).edit()
				.putString("curmileages", "12000").commit();
		// A one-element array lets the lambda below record the value it captures.
		String[] sent = new String[1];
		// Replaces the server's handler for "40002" with one that only records the "lastmileages"
		// field and replies with success.
		server.server.register("40002", r -> {
			sent[0] = r.get("lastmileages");
			return Reply.ok(null);
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCarAddCast.class).putExtra("type", 0);
		// The form is saved with no other input, so the only value being checked is the seeded
		// 12000 as it was sent.
		Robolectric.buildActivity(MyCarAddCast.class, intent).setup().get().findViewById(R.id.top_back_btn_right)
				.performClick();
		waitFor(() -> sent[0] != null);
		assertEquals("12000", sent[0]);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void mileageFiguresAreFifteenSpHigh() {
		// xhdpi has a density factor of 2, so a 15sp figure measures 30 pixels; the half-pixel
		// tolerance absorbs rounding.
		MyCarNewMileageActivity editor = Robolectric.buildActivity(MyCarNewMileageActivity.class).setup().get();
		assertEquals(30f, ((TextView) editor.findViewById(R.id.tv_numandtext_num)).getTextSize(), 0.5f);
	}

	/** Taps the date row and sets that date in the picker it opens. */
	private static void pickDate(MyCarNewMileageActivity editor, int id, LocalDate date) {
		// Clicking the row opens a date picker, which is then the latest dialog.
		editor.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so the LocalDate month is lowered by one.
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the pending main-looper work so that the date-set callback has updated the row
		// before the caller continues.
		idle();
	}

	/** Taps the row of the totals list and builds the form it opens. */
	private static MyCarAddCast openForm(MyCarTotalCastActivity totals, ListView list, int position) {
		// performItemClick calls the list's item listener with this position and id, as a tap on
		// the row would.
		list.performItemClick(null, position, position);
		IntentForResult started = shadowOf(totals).getNextStartedActivityForResult();
		// The totals screen uses the row position as its request code, which is how it knows which
		// row a returned result belongs to.
		assertEquals(position, started.requestCode);
		return Robolectric.buildActivity(MyCarAddCast.class, started.intent).setup().get();
	}

	/** Sends the form and hands its result back to the totals screen. */
	private static void save(MyCarTotalCastActivity totals, MyCarAddCast form) {
		form.findViewById(R.id.top_back_btn_right).performClick();
		// Saving must close the form; otherwise no result would be handed back.
		assertTrue(form.isFinishing());
		// The form's own intent is passed as the original request when the result is delivered to
		// the totals screen.
		shadowOf(totals).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	/**
	 * Reads one text view from a row built afresh by the adapter, without relying on rows the list
	 * has already laid out.
	 */
	private static String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}
}
