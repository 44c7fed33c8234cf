/*
 * Part of the stand-in for the app's backend server: its in-memory state. It starts from the data
 * file carbook-seed.json beside the code (read from the classpath; one top-level key per domain) and
 * holds what requests change: users, verification codes, car profiles with their mileage log and
 * expenses, feedback and uploaded files. Handlers run one at a time (the server locks this object).
 */
package com.pelvelio.carbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class Store {

	public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** The data file as read; other handlers read their own top-level keys from it. */
	public final JsonObject seed;
	/** The server's own address ("http://127.0.0.1:PORT/"), set when it starts. */
	public String baseUrl;
	/** Today and now for every rule that depends on dates; a test may fix it. */
	public Clock clock = Clock.systemDefaultZone();

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Verification codes by account, as the SMS/e-mail would carry them (10000 and 10008). */
	public final Map<String, Code> codes = new HashMap<String, Code>();
	/** Car models of the catalogue by model id (mid). */
	public final Map<String, CarModel> models = new LinkedHashMap<String, CarModel>();
	public final List<String[]> feedback = new ArrayList<String[]>();
	/** Counts shown in the profile (10004) that other domains own: field name → (uid → count). */
	public final Map<String, Function<String, Integer>> userCounters = new LinkedHashMap<String, Function<String, Integer>>();

	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Set<String> placeholders = new HashSet<String>();
	private final Map<String, Integer> ids = new HashMap<String, Integer>();

	public static class Code {
		public String account, code, purpose;
		public LocalDateTime time;
	}

	public static class CarModel {
		public String bid, yid, sid, mid, brand, year, series, model, logo;
	}

	public static class Mile {
		public LocalDate date;
		public long km;
	}

	public static class Expense {
		/** oil, insurance, maintain, repair or other */
		public String kind, mid, money, curmileages = "", lastmileages = "", volume = "", price = "", oiltype = "",
				avgconsume = "", company = "", year = "", details = "", address = "", comments = "", addtime;
		public LocalDate date;
	}

	public static class User {
		public String id, account, passwordHash, nickname, avatar = "", sex = "", ispush = "1", addtime,
				lastlogintime = "", devicetoken = "", devicetype = "";
		public String bid = "", yid = "", sid = "", mid = "";
		// car profile
		public String buycardate = "", lastcaredate = "", lastcaremiles = "", lastcaretype = "", oiltype = "",
				insurancestart = "", insuranceyear = "";
		public final List<Mile> miles = new ArrayList<Mile>();
		public final List<Expense> expenses = new ArrayList<Expense>();
	}

	public Store() {
		InputStream in = Store.class.getResourceAsStream("/carbook-seed.json");
		if (in == null) {
			throw new IllegalStateException("carbook-seed.json is not on the classpath");
		}
		seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		collectPublicPaths(seed);
		placeholders.add("/Public/car_logo.jpg");
		for (JsonElement b : array("brands")) {
			JsonObject brand = b.getAsJsonObject();
			for (JsonElement y : brand.getAsJsonArray("years")) {
				JsonObject year = y.getAsJsonObject();
				for (JsonElement s : year.getAsJsonArray("series")) {
					JsonObject series = s.getAsJsonObject();
					for (JsonElement m : series.getAsJsonArray("models")) {
						CarModel c = new CarModel();
						c.bid = text(brand, "id");
						c.brand = text(brand, "name");
						c.logo = text(brand, "logo");
						c.yid = text(year, "id");
						c.year = text(year, "name");
						c.sid = text(series, "id");
						c.series = text(series, "name");
						c.mid = text(m.getAsJsonObject(), "id");
						c.model = text(m.getAsJsonObject(), "model");
						models.put(c.mid, c);
					}
				}
			}
		}
		for (JsonElement e : array("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.id = text(o, "id");
			u.account = text(o, "account");
			u.passwordHash = hash(u.account, text(o, "password"));
			u.nickname = text(o, "nickname");
			u.sex = text(o, "sex");
			u.addtime = text(o, "addtime");
			u.buycardate = text(o, "cardate");
			CarModel c = models.get(text(o, "mid"));
			if (c != null) {
				u.bid = c.bid;
				u.yid = c.yid;
				u.sid = c.sid;
				u.mid = c.mid;
			}
			if (!text(o, "mileage").isEmpty()) {
				Mile m = new Mile();
				m.date = LocalDate.parse(u.addtime.substring(0, 10));
				m.km = Long.parseLong(text(o, "mileage"));
				u.miles.add(m);
			}
			users.put(u.id, u);
			seen("user", u.id);
		}
	}

	/** The user with this id; null for no id or an unknown one. */
	public User user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	/** A top-level array of the data file, or an empty one. */
	public JsonArray array(String key) {
		JsonElement e = seed.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** The item with this id under a top-level key of the data file (an array of objects with "id", or an object by id). */
	public JsonObject seedItem(String key, String id) {
		JsonElement e = seed.get(key);
		if (e == null || id == null) {
			return null;
		}
		if (e.isJsonObject()) {
			JsonElement v = e.getAsJsonObject().get(id);
			return v != null && v.isJsonObject() ? v.getAsJsonObject() : null;
		}
		for (JsonElement x : e.getAsJsonArray()) {
			if (x.isJsonObject() && id.equals(text(x.getAsJsonObject(), "id"))) {
				return x.getAsJsonObject();
			}
		}
		return null;
	}

	/** Next free id of a kind ("user", ...), above every id seen for it. */
	public String nextId(String kind) {
		int n = ids.getOrDefault(kind, 0) + 1;
		ids.put(kind, n);
		return String.valueOf(n);
	}

	/** Records an id taken from the data file so nextId stays above it. */
	public void seen(String kind, String id) {
		try {
			ids.put(kind, Math.max(ids.getOrDefault(kind, 0), Integer.parseInt(id)));
		} catch (NumberFormatException e) {
			// non-numeric ids do not take part in numbering
		}
	}

	public LocalDate today() {
		return LocalDate.now(clock);
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public String now() {
		return LocalDateTime.now(clock).format(TIME);
	}

	/** Keeps an uploaded file and returns its absolute URL under /Public/upload/. */
	public String saveFile(byte[] data) {
		String ext = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' ? ".png" : ".jpg";
		String path = "/Public/upload/" + nextId("file") + ext;
		files.put(path, data);
		return absolute(baseUrl, path);
	}

	/** Bytes of a file under /Public/: an upload, or a one-colour placeholder for an image the data file names. */
	public byte[] file(String path) throws IOException {
		byte[] b = files.get(path);
		if (b == null && placeholders.contains(path)) {
			b = placeholder(path);
			files.put(path, b);
		}
		return b;
	}

	private static byte[] placeholder(String path) throws IOException {
		int w = 64, h = 64;
		int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, rgb);
		img.setRGB(0, 0, w, h, px, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
		return out.toByteArray();
	}

	private void collectPublicPaths(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
				collectPublicPaths(x.getValue());
			}
		} else if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				collectPublicPaths(x);
			}
		} else if (e.isJsonPrimitive() && e.getAsString().startsWith("/Public/")) {
			placeholders.add(e.getAsString());
		}
	}

	/** A member as text, "" when absent or null. */
	public static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** "/Public/x.png" → "http://host:port/Public/x.png"; empty and absolute values are returned as they are. */
	public static String absolute(String baseUrl, String path) {
		if (path == null || !path.startsWith("/") || baseUrl == null) {
			return path;
		}
		return baseUrl + path.substring(1);
	}

	public static String hash(String account, String password) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256")
					.digest((account + ":" + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
