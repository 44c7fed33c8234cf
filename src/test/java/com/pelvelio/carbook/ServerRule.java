package com.pelvelio.carbook;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.server.CarbookServer;
import com.pelvelio.carbook.server.Store;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.PreferenceHelper;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the server replacement on a free loopback port for one test and points the app's server
 * setting at it, as a user would in the stored preference that MyApplication loads. After the test it
 * also lets go of the image loader MyApplication set up.
 */
public class ServerRule extends ExternalResource {

	public CarbookServer server;

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the system choose a free port.
		server = CarbookServer.start(0);
		// Both the stored preference and ApiUrls.savedServer point at the server, so code that
		// reads either one finds it.
		PreferenceHelper.putString(RuntimeEnvironment.getApplication(), PreferenceHelper.PREF_FILE,
				PreferenceHelper.PREF_KEY, server.getBaseUrl());
		ApiUrls.savedServer = server.getBaseUrl();
	}

	@Override
	protected void after() {
		// The image loader is a singleton that would outlive the test. Destroying it lets the next
		// test set it up afresh.
		ImageLoader.getInstance().destroy();
		server.stop();
	}

	public Store store() {
		return server.store();
	}

	/**
	 * Stores the seeded user (id 28, account 13800000028, password 123456, car model 184) as a
	 * finished login leaves it.
	 */
	public Store.User signIn() {
		Context context = RuntimeEnvironment.getApplication();
		// Relies on the seed's user 28 and its car model. If either is missing, this ends in
		// NullPointerException.
		Store.User user = store().users.get("28");
		Store.CarModel car = store().models.get(user.mid);
		// Fills the fields a login sets, then the logged-in flag.
		GetUserInfo info = new GetUserInfo(context);
		info.setUid(user.id);
		info.setAcount(user.account);
		info.setNickname(user.nickname);
		info.setBid(car.bid);
		info.setYid(car.yid);
		info.setSid(car.sid);
		info.setMid(car.mid);
		info.setBrand(car.brand);
		info.setYear(car.year);
		info.setSeries(car.series);
		info.setModel(car.model);
		PreferenceHelper.putBoolean(context, PreferenceHelper.FILE_NAME, PreferenceHelper.KEY_LOGGED_IN, true);
		return user;
	}

	/** The stored user with this account. */
	public Store.User account(String account) {
		for (Store.User u : store().users.values()) {
			if (account.equals(u.account)) {
				return u;
			}
		}
		// Fails the test instead of returning null.
		throw new AssertionError("no account " + account);
	}

	/**
	 * Makes it 2015-03-10 on the server, with the user's last care on 2015-01-10 at 10000 km and a
	 * one-year policy from 2014-04-09.
	 */
	public void careAndPolicy(Store.User user) {
		// Fixed at local midnight in the default zone, so the server's date sums give the same
		// answers on every run.
		store().clock = Clock.fixed(LocalDate.of(2015, 3, 10).atStartOfDay(ZoneId.systemDefault()).toInstant(),
				ZoneId.systemDefault());
		// Two months before the server date, so the next care six months on falls on 2015-07-10.
		user.lastcaredate = "2015-01-10";
		user.lastcaremiles = "10000";
		// A one-year policy ends 2015-04-09, which is 30 days after 2015-03-10.
		user.insurancestart = "2014-04-09";
		user.insuranceyear = "1";
	}
}
