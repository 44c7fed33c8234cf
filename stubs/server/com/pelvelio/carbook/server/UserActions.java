/*
 * Part of the stand-in for the app's backend server: the account, car-catalogue and my-car actions
 * (10000-10020, 40000-40007, 50000-50003, 50008, 90002), all computed from the Store and the request.
 */
package com.pelvelio.carbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.pelvelio.carbook.server.Store.CarModel;
import com.pelvelio.carbook.server.Store.Code;
import com.pelvelio.carbook.server.Store.Expense;
import com.pelvelio.carbook.server.Store.Mile;
import com.pelvelio.carbook.server.Store.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserActions {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
	private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
	/** Minutes a verification code stays valid. */
	static final int CODE_MINUTES = 30;
	/** Maintenance interval in km. */
	static final long DEFAULT_INTERVAL = 5000;
	/** Request fields that set a car-profile field of the same or another name (10010, 10016, 10018, 40007). */
	private static final String[][] CAR_FIELDS = { { "buycardate", "buycardate" }, { "cardate", "buycardate" },
			{ "lastcaredate", "lastcaredate" }, { "maintaindate", "lastcaredate" }, { "lastcaremiles", "lastcaremiles" },
			{ "lastcaretype", "lastcaretype" }, { "oiltype", "oiltype" }, { "insurancestart", "insurancestart" },
			{ "insurancedate", "insurancestart" }, { "insuranceyear", "insuranceyear" }, { "interval", "insuranceyear" } };
	/** The answer to a caller who is not signed in. */
	private static final Reply LOGIN = Reply.fail("102", "请先登录");
	private static final String[] EXPENSE_FIELDS = { "curmileages", "lastmileages", "volume", "price", "oiltype",
			"company", "year", "details", "address", "comments" };

	private final Store st;
	private final SecureRandom random = new SecureRandom();

	private UserActions(Store st) {
		this.st = st;
	}

	public static void register(CarbookServer s) {
		UserActions u = new UserActions(s.store());
		s.register("10000", r -> u.sendCode(r, "register"));
		s.register("10001", u::register);
		s.register("10002", u::login);
		s.register("10003", u::resetPassword);
		s.register("10004", LOGIN, u::profile);
		s.register("10005", u::chooseCar);
		s.register("10006", LOGIN, u::push);
		s.register("10007", LOGIN, u::nicknameAvatar);
		s.register("10008", r -> u.sendCode(r, "reset"));
		s.register("10009", LOGIN, u::reminders);
		s.register("10010", LOGIN, u::updateCar);
		s.register("10011", LOGIN, u::gender);
		s.register("10015", LOGIN, u::updateCar);
		s.register("10016", LOGIN, u::updateCar);
		s.register("10018", LOGIN, u::updateCar);
		s.register("10020", LOGIN, u::changePassword);
		s.register("40000", LOGIN, u::overview);
		s.register("40001", LOGIN, u::lastMoney);
		s.register("40002", LOGIN, (r, user) -> u.addExpense(r, user, "oil"));
		s.register("40003", LOGIN, (r, user) -> u.addExpense(r, user, "insurance"));
		s.register("40004", LOGIN, (r, user) -> u.addExpense(r, user, "maintain"));
		s.register("40005", LOGIN, (r, user) -> u.addExpense(r, user, "repair"));
		s.register("40006", LOGIN, (r, user) -> u.addExpense(r, user, "other"));
		s.register("40007", LOGIN, u::updateCar);
		s.register("50000", u::brands);
		s.register("50001", u::shops);
		s.register("50002", u::feedback);
		s.register("50003", u::fuelPrices);
		s.register("50008", u::carTree);
		s.register("90002", u::version);
	}

	// ---- account ----

	/** 10000 (register) and 10008 (reset): issue a code to the account and keep it in Store.codes. */
	Object sendCode(Req r, String purpose) {
		String account = r.str("account");
		if (!validAccount(account)) {
			return Reply.fail("请输入正确的手机号或邮箱");
		}
		boolean known = byAccount(account) != null;
		if (purpose.equals("register") && known) {
			return Reply.fail("该账号已注册");
		}
		if (purpose.equals("reset") && !known) {
			return Reply.fail("该账号尚未注册");
		}
		Code c = new Code();
		c.account = account;
		c.purpose = purpose;
		c.code = String.format("%06d", random.nextInt(1000000));
		c.time = LocalDateTime.now(st.clock);
		st.codes.put(account, c);
		System.out.println("[carbook-server] verification code for " + account + ": " + c.code);
		return Reply.ok("验证码已发送至" + account, null);
	}

	/** 10001 */
	Object register(Req r) {
		String account = r.str("account");
		String password = r.str("password");
		if (!validAccount(account)) {
			return Reply.fail("请输入正确的手机号或邮箱");
		}
		if (password == null) {
			return Reply.fail("请输入密码");
		}
		if (byAccount(account) != null) {
			return Reply.fail("该账号已注册");
		}
		String bad = checkCode(account, "register", r.str("code"));
		if (bad != null) {
			return Reply.fail(bad);
		}
		User u = new User();
		u.id = st.nextId("user");
		u.account = account;
		u.passwordHash = Store.hash(account, password);
		u.nickname = r.str("nickname") != null ? r.str("nickname") : "车友" + u.id;
		u.addtime = st.now();
		u.devicetoken = orEmpty(r.str("devicetoken"));
		u.devicetype = orEmpty(r.str("devicetype"));
		LocalDate bought = date(r.str("cardate"));
		u.buycardate = bought == null ? "" : bought.toString();
		Long km = km(r.str("mileage"));
		if (km != null) {
			addMile(u, st.today(), km);
		}
		if (!r.files.isEmpty()) {
			u.avatar = st.saveFile(r.files.get(0));
		}
		st.users.put(u.id, u);
		st.codes.remove(account);
		return Reply.ok("注册成功", userJson(u, r));
	}

	/** 10002 */
	Object login(Req r) {
		User u = byAccount(r.str("account"));
		String password = r.get("password");
		if (u == null || password == null || !u.passwordHash.equals(Store.hash(u.account, password))) {
			return Reply.fail("账号或密码错误");
		}
		u.lastlogintime = st.now();
		if (r.str("devicetoken") != null) {
			u.devicetoken = r.str("devicetoken");
			u.devicetype = orEmpty(r.str("devicetype"));
		}
		return Reply.ok("登录成功", userJson(u, r));
	}

	/** 10003: new password for an account that was sent a reset code (10008) lately. */
	Object resetPassword(Req r) {
		String account = r.str("account");
		String password = r.str("password");
		User u = byAccount(account);
		if (u == null) {
			return Reply.fail("该账号尚未注册");
		}
		if (password == null) {
			return Reply.fail("请输入新密码");
		}
		String bad = checkCode(account, "reset", r.str("code"));
		if (bad != null) {
			return Reply.fail(bad);
		}
		u.passwordHash = Store.hash(account, password);
		st.codes.remove(account);
		return Reply.ok("密码重置成功，请重新登录", null);
	}

	/** 10004 */
	Object profile(Req r, User u) {
		return Reply.ok("获取成功", userJson(u, r));
	}

	/** 10005: the car picked in the 50008 tree; kept on the user when logged in. */
	Object chooseCar(Req r) {
		CarModel c = st.models.get(r.str("mid"));
		if (c == null || !matches(r.str("bid"), c.bid) || !matches(r.str("yid"), c.yid) || !matches(r.str("sid"), c.sid)) {
			return Reply.fail("所选车型不存在");
		}
		if (r.uid() == null) {
			return Reply.ok("车型已选择", car(c, r));
		}
		User u = st.user(r.uid());
		if (u == null) {
			return LOGIN;
		}
		u.bid = c.bid;
		u.yid = c.yid;
		u.sid = c.sid;
		u.mid = c.mid;
		return Reply.ok("车型修改成功", userJson(u, r));
	}

	/** 10006 */
	Object push(Req r, User u) {
		String v = r.str("ispush");
		if (!"0".equals(v) && !"1".equals(v)) {
			return Reply.fail("参数错误");
		}
		u.ispush = v;
		return Reply.ok(v.equals("1") ? "已开启消息推送" : "已关闭消息推送", userJson(u, r));
	}

	/** 10007: nickname when one is sent, avatar when a file is sent. */
	Object nicknameAvatar(Req r, User u) {
		String nickname = r.str("nickname");
		if (nickname == null && r.files.isEmpty()) {
			return Reply.fail("没有需要修改的内容");
		}
		if (nickname != null) {
			u.nickname = nickname;
		}
		if (!r.files.isEmpty()) {
			u.avatar = st.saveFile(r.files.get(0));
		}
		return Reply.ok("修改成功", userJson(u, r));
	}

	/** 10011: sex is 男/女 (or 1/0); kept as "1"/"0". */
	Object gender(Req r, User u) {
		String sex = r.str("sex");
		if ("男".equals(sex) || "1".equals(sex)) {
			u.sex = "1";
		} else if ("女".equals(sex) || "0".equals(sex)) {
			u.sex = "0";
		} else {
			return Reply.fail("请选择性别");
		}
		return Reply.ok("修改成功", userJson(u, r));
	}

	/** 10020 */
	Object changePassword(Req r, User u) {
		String oldpass = r.get("oldpass");
		String newpass = r.str("newpass");
		if (newpass == null) {
			return Reply.fail("请输入新密码");
		}
		if (oldpass == null || !u.passwordHash.equals(Store.hash(u.account, oldpass))) {
			return Reply.fail("原密码错误");
		}
		u.passwordHash = Store.hash(u.account, newpass);
		return Reply.ok("密码修改成功", null);
	}

	// ---- car profile, mileage and expenses ----

	/**
	 * 10010, 10015, 10016, 10018, 40007: sets whichever car-profile fields arrive (dates are stored as
	 * yyyy-MM-dd when they read as dates) and logs currentmiles/curmileages as today's mileage.
	 */
	Object updateCar(Req r, User u) throws Exception {
		String miles = r.str("currentmiles") != null ? r.str("currentmiles") : r.str("curmileages");
		Long km = km(miles);
		if (miles != null && (km == null || km < 0)) {
			return Reply.fail("请输入正确的里程");
		}
		int changed = 0;
		for (String[] f : CAR_FIELDS) {
			String v = r.str(f[0]);
			if (v != null) {
				LocalDate d = f[1].endsWith("date") || f[1].equals("insurancestart") ? date(v) : null;
				User.class.getField(f[1]).set(u, d != null ? d.toString() : v);
				changed++;
			}
		}
		if (km != null) {
			addMile(u, st.today(), km);
			changed++;
		}
		if (changed == 0) {
			return Reply.fail("没有需要修改的内容");
		}
		return Reply.ok("保存成功", null);
	}

	/** 40002-40006: one expense record; mileages on it also go to the mileage log. */
	Object addExpense(Req r, User u, String kind) {
		Double money = number(r.str("money"));
		if (money == null || money < 0) {
			return Reply.fail("请输入正确的金额");
		}
		Expense e = new Expense();
		e.kind = kind;
		e.mid = r.str("mid") != null ? r.str("mid") : u.mid;
		LocalDate d = date(r.str("datetime"));
		e.date = d != null ? d : st.today();
		e.money = money(money);
		for (String f : EXPENSE_FIELDS) {
			try {
				Expense.class.getField(f).set(e, orEmpty(r.str(f)));
			} catch (ReflectiveOperationException x) {
				throw new IllegalStateException(x);
			}
		}
		Long cur = km(e.curmileages);
		Long last = km(e.lastmileages);
		if (kind.equals("oil") && last == null && !u.miles.isEmpty()) {
			last = currentKm(u);
		}
		e.curmileages = cur == null ? "" : String.valueOf(cur);
		e.lastmileages = last == null ? "" : String.valueOf(last);
		Double volume = number(e.volume);
		if (kind.equals("oil") && cur != null && last != null && cur > last && volume != null && volume > 0) {
			e.avgconsume = BigDecimal.valueOf(volume * 100 / (cur - last)).setScale(2, RoundingMode.HALF_UP).toPlainString();
		}
		e.addtime = st.now();
		u.expenses.add(e);
		if (cur != null) {
			addMile(u, e.date, cur);
		}
		return Reply.ok("保存成功", null);
	}

	/** 10009: next maintenance and insurance, each [] when there is nothing to go on. */
	Object reminders(Req r, User u) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("insurance", orEmptyArray(insurance(u)));
		data.put("maintain", orEmptyArray(maintain(u)));
		return Reply.ok("获取成功", data);
	}

	/** 40000: the car's overview: reminders, mileage log, this year's cost per month and the total. */
	Object overview(Req r, User u) {
		List<Map<String, String>> milelist = new ArrayList<Map<String, String>>();
		for (Mile m : u.miles) {
			Map<String, String> x = new LinkedHashMap<String, String>();
			x.put("datetime", m.date.toString());
			x.put("curmileages", String.valueOf(m.km));
			milelist.add(x);
		}
		double sum = 0;
		Map<String, Double> months = new TreeMap<String, Double>();
		int year = st.today().getYear();
		for (Expense e : u.expenses) {
			double money = Double.parseDouble(e.money);
			sum += money;
			if (e.date.getYear() == year) {
				months.merge(e.date.toString().substring(0, 7), money, Double::sum);
			}
		}
		Map<String, String> stat = new LinkedHashMap<String, String>();
		months.forEach((k, v) -> stat.put(k, String.valueOf(Math.round(v))));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("cardate", u.buycardate);
		data.put("insurance", orEmptyArray(insurance(u)));
		data.put("maintain", orEmptyArray(maintain(u)));
		data.put("milelist", milelist);
		data.put("stat", stat.isEmpty() ? new JsonArray() : stat);
		data.put("sum", money(sum));
		return Reply.ok("获取成功", data);
	}

	/** 40001: the latest amount (and mileage) of each expense kind; "" for a kind never recorded. */
	Object lastMoney(Req r, User u) {
		Map<String, String> last = new LinkedHashMap<String, String>();
		for (String kind : new String[] { "maintain", "insurance", "oil", "repair", "other" }) {
			Expense e = latest(u, kind);
			last.put(kind + "_money", e == null ? "" : e.money);
			if (!kind.equals("insurance") && !kind.equals("other")) {
				last.put(kind + "_lastmileages", e == null ? "" : e.curmileages);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("lastmoney", last);
		return Reply.ok("获取成功", data);
	}

	/**
	 * Next maintenance: six months after the last one (latest maintenance record, else the profile's
	 * last-care date). type 0 = overdue by date, 3 = 10 000 km or more since, else 1 minor / 2 major
	 * (major at every second interval of the odometer).
	 */
	Map<String, String> maintain(User u) {
		Expense e = latest(u, "maintain");
		LocalDate last = e != null ? e.date : date(u.lastcaredate);
		if (last == null) {
			return null;
		}
		Long lastKm = e != null ? km(e.curmileages) : km(u.lastcaremiles);
		LocalDate next = last.plusMonths(6);
		LocalDate today = st.today();
		long current = currentKm(u);
		String type;
		if (today.isAfter(next)) {
			type = "0";
		} else if (lastKm != null && current - lastKm >= 10000) {
			type = "3";
		} else {
			long service = Math.round((double) ((lastKm != null ? lastKm : current) + DEFAULT_INTERVAL) / DEFAULT_INTERVAL);
			type = service % 2 == 0 ? "2" : "1";
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("lastdate", last.toString());
		m.put("lastdetail", e != null ? e.details : "");
		m.put("lastcomment", e != null ? e.comments : "");
		m.put("type", type);
		m.put("days", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(today, next))));
		m.put("warndate", next.minusDays(7).toString());
		m.put("nextdate", next.toString());
		return m;
	}

	/** Insurance due: the last policy's date (record, else profile start) plus its term in years (1 if unknown). */
	Map<String, String> insurance(User u) {
		Expense e = latest(u, "insurance");
		LocalDate last = e != null ? e.date : date(u.insurancestart);
		if (last == null) {
			return null;
		}
		Long years = km(e != null ? e.year : u.insuranceyear);
		LocalDate next = last.plusYears(years == null || years < 1 ? 1 : years);
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("lastdate", last.toString());
		m.put("lastcompany", e != null ? e.company : "");
		m.put("days", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(st.today(), next))));
		m.put("warndate", next.minusDays(30).toString());
		m.put("nextdate", next.toString());
		return m;
	}

	// ---- catalogue, shops, feedback, fuel, version ----

	/** 50008: letter → brands, each brand → years → letter → series → letter → models. */
	Object carTree(Req r) {
		Map<String, List<Object>> tree = new TreeMap<String, List<Object>>();
		for (JsonElement b : st.array("brands")) {
			tree.computeIfAbsent(letter(b.getAsJsonObject(), "name"), k -> new ArrayList<Object>()).add(brand(b.getAsJsonObject(), r));
		}
		return Reply.ok("获取成功", tree);
	}

	/** 50000: the same brands as one flat list. */
	Object brands(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (JsonElement b : st.array("brands")) {
			list.add(brand(b.getAsJsonObject(), r));
		}
		return Reply.ok("获取成功", list);
	}

	/** 50001: shops of the type asked (all without one), nearest first, with the distance as text. */
	Object shops(Req r) {
		Double lat = number(r.str("lat"));
		Double lng = number(r.str("lng"));
		if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
			return Reply.fail("无法获取您的位置");
		}
		String type = r.str("type");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (JsonElement e : st.array("shops")) {
			JsonObject s = e.getAsJsonObject();
			if (type != null && !type.equals(Store.text(s, "type"))) {
				continue;
			}
			double metres = distance(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (String k : s.keySet()) {
				m.put(k, Store.text(s, k));
			}
			m.put("distance", metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000));
			m.put("metres", metres);
			list.add(m);
		}
		list.sort(Comparator.comparingDouble(m -> (Double) m.get("metres")));
		list.forEach(m -> m.remove("metres"));
		return Reply.ok("获取成功", list);
	}

	/** 50002 */
	Object feedback(Req r) {
		String text = r.str("suggestion");
		if (text == null) {
			return Reply.fail("请输入反馈内容");
		}
		st.feedback.add(new String[] { orEmpty(r.uid()), text, st.now() });
		return Reply.ok("感谢您的反馈，我们会尽快处理", null);
	}

	/** 50003 */
	Object fuelPrices(Req r) {
		return Reply.ok("获取成功", st.array("fuelPrices"));
	}

	/** 90002: the latest version for the platform, hasnew "1" when it is newer than the caller's ver. */
	Object version(Req r) {
		String platform = r.str("platform") != null ? r.str("platform") : "1";
		String ver = orEmpty(r.str("ver"));
		for (JsonElement e : st.array("versions")) {
			JsonObject v = e.getAsJsonObject();
			if (platform.equals(Store.text(v, "platform"))) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				for (String k : v.keySet()) {
					m.put(k, Store.text(v, k));
				}
				m.put("downurl", r.url(m.get("downurl")));
				boolean newer = compareVersions(m.get("version"), ver) > 0;
				m.put("hasnew", newer ? "1" : "0");
				return Reply.ok(newer ? "发现新版本" + m.get("version") : "已是最新版本", m);
			}
		}
		return Reply.fail("没有该平台的版本信息");
	}

	// ---- helpers ----

	private User byAccount(String account) {
		for (User u : st.users.values()) {
			if (u.account.equals(account)) {
				return u;
			}
		}
		return null;
	}

	/** Why the account's code does not allow this step, or null when it does (the code itself is checked only when sent). */
	private String checkCode(String account, String purpose, String sent) {
		Code c = st.codes.get(account);
		if (c == null || !c.purpose.equals(purpose)) {
			return "请先获取验证码";
		}
		if (LocalDateTime.now(st.clock).isAfter(c.time.plusMinutes(CODE_MINUTES))) {
			return "验证码已过期，请重新获取";
		}
		if (sent != null && !sent.equals(c.code)) {
			return "验证码错误";
		}
		return null;
	}

	/** The user as the app's SettingUserInfo reads it (no password), with counts other domains keep. */
	private Map<String, String> userJson(User u, Req r) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("id", u.id);
		m.put("account", u.account);
		m.put("nickname", u.nickname);
		m.put("avatar", u.avatar);
		m.put("sex", u.sex);
		m.put("phone", PHONE.matcher(u.account).matches() ? u.account : "");
		m.put("email", EMAIL.matcher(u.account).matches() ? u.account : "");
		m.put("ispush", u.ispush);
		m.put("addtime", u.addtime);
		m.put("lastlogintime", u.lastlogintime);
		m.put("devicetoken", u.devicetoken);
		m.put("devicetype", u.devicetype);
		CarModel c = st.models.get(u.mid);
		m.putAll(c != null ? car(c, r) : car(new CarModel(), r));
		m.put("cardate", u.buycardate);
		m.put("mileage", u.miles.isEmpty() ? "" : String.valueOf(currentKm(u)));
		for (String k : new String[] { "collects", "questions", "answers", "praises", "points" }) {
			m.put(k, String.valueOf(st.userCounters.containsKey(k) ? st.userCounters.get(k).apply(u.id) : 0));
		}
		for (String k : new String[] { "address", "birthday", "city", "colleage", "cviewtime", "income", "isnewer",
				"others", "province", "role", "status" }) {
			m.put(k, "");
		}
		return m;
	}

	private static Map<String, String> car(CarModel c, Req r) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("bid", orEmpty(c.bid));
		m.put("yid", orEmpty(c.yid));
		m.put("sid", orEmpty(c.sid));
		m.put("mid", orEmpty(c.mid));
		m.put("brand", orEmpty(c.brand));
		m.put("year", orEmpty(c.year));
		m.put("series", orEmpty(c.series));
		m.put("model", orEmpty(c.model));
		m.put("caricon", orEmpty(r.url(c.logo)));
		return m;
	}

	private static Map<String, Object> brand(JsonObject b, Req r) {
		List<Object> years = new ArrayList<Object>();
		for (JsonElement ye : b.getAsJsonArray("years")) {
			JsonObject y = ye.getAsJsonObject();
			Map<String, List<Object>> series = new TreeMap<String, List<Object>>();
			for (JsonElement se : y.getAsJsonArray("series")) {
				JsonObject s = se.getAsJsonObject();
				Map<String, List<Object>> models = new TreeMap<String, List<Object>>();
				for (JsonElement me : s.getAsJsonArray("models")) {
					JsonObject mo = me.getAsJsonObject();
					models.computeIfAbsent(letter(mo, "model"), k -> new ArrayList<Object>())
							.add(fields("id", Store.text(mo, "id"), "model", Store.text(mo, "model")));
				}
				Map<String, Object> sm = fields("id", Store.text(s, "id"), "name", Store.text(s, "name"), "yid", Store.text(y, "id"));
				sm.put("models", models);
				series.computeIfAbsent(letter(s, "name"), k -> new ArrayList<Object>()).add(sm);
			}
			Map<String, Object> ym = fields("id", Store.text(y, "id"), "name", Store.text(y, "name"));
			ym.put("series", series);
			years.add(ym);
		}
		Map<String, Object> bm = fields("id", Store.text(b, "id"), "name", Store.text(b, "name"), "logo", r.url(Store.text(b, "logo")));
		bm.put("years", years);
		return bm;
	}

	private static Map<String, Object> fields(String... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The index letter: the "letter" member if set, else the name's first letter A-Z, else "#". */
	private static String letter(JsonObject o, String nameKey) {
		String l = Store.text(o, "letter");
		if (!l.isEmpty()) {
			return l;
		}
		String name = Store.text(o, nameKey).toUpperCase();
		return !name.isEmpty() && name.charAt(0) >= 'A' && name.charAt(0) <= 'Z' ? name.substring(0, 1) : "#";
	}

	private static boolean matches(String sent, String actual) {
		return sent == null || sent.equals(actual);
	}

	private static boolean validAccount(String account) {
		return account != null && (PHONE.matcher(account).matches() || EMAIL.matcher(account).matches());
	}

	/** The latest record of a kind by date (the later entered on the same day). */
	private static Expense latest(User u, String kind) {
		Expense best = null;
		for (Expense e : u.expenses) {
			if (e.kind.equals(kind) && (best == null || !e.date.isBefore(best.date))) {
				best = e;
			}
		}
		return best;
	}

	/** Logs a reading, one per day (a later one that day replaces it), kept in date order. */
	private static void addMile(User u, LocalDate date, long km) {
		u.miles.removeIf(m -> m.date.equals(date));
		Mile m = new Mile();
		m.date = date;
		m.km = km;
		u.miles.add(m);
		u.miles.sort(Comparator.comparing((Mile x) -> x.date));
	}

	private static long currentKm(User u) {
		return u.miles.isEmpty() ? 0 : u.miles.get(u.miles.size() - 1).km;
	}

	/** A date in any y-M-d form (2015-3-7, 2015-03-07 10:00, 2015/3/7), or null. */
	static LocalDate date(String s) {
		Matcher m = s == null ? null : DATE.matcher(s);
		if (m == null || !m.find()) {
			return null;
		}
		try {
			return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		} catch (DateTimeException e) {
			return null;
		}
	}

	/** The first number in the text ("12000公里" → 12000), or null. */
	static Double number(String s) {
		Matcher m = s == null ? null : NUMBER.matcher(s);
		return m != null && m.find() ? Double.valueOf(m.group()) : null;
	}

	private static Long km(String s) {
		Double d = number(s);
		return d == null ? null : Math.round(d);
	}

	private static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static Object orEmptyArray(Object o) {
		return o == null ? new JsonArray() : o;
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			Long p = i < x.length ? km(x[i]) : null, q = i < y.length ? km(y[i]) : null;
			int c = Long.compare(p == null ? 0 : p, q == null ? 0 : q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
