/*
 * Stand-in for the app's backend server (which can't be had): a small working replacement that
 * answers the app's action requests from its own in-memory state (Store, seeded from
 * carbook-seed.json). Every request is a POST to any path whose form field "action" picks the
 * handler; replies are the envelope {"status":"100","msg":...,"data":...}. GET serves the detail web
 * pages (/index.php/Show/index/<kind>/id/<id>) and the images under /Public/; /wz/citys answers the
 * city list (CityList). It listens on 127.0.0.1
 * only; run it alone with: mvn -q test-compile exec:java@server -Dexec.args=PORT
 */
package com.pelvelio.carbook.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarbookServer {

	/** One action code's handler; it returns a Reply, or any other object as the data of a success. */
	public interface Action {
		Object handle(Req r) throws Exception;
	}

	/** An action only a signed-in caller may take: u is the user the request's uid names. */
	public interface UserAction {
		Object handle(Req r, Store.User u) throws Exception;
	}

	/** Renders the web page of one item for /index.php/Show/index/<kind>/id/<id>; null when there is none. */
	public interface Page {
		String html(String id, Req r) throws Exception;
	}

	private static final Pattern PAGE = Pattern.compile("^(?:/car)?/index\\.php/Show/index/(\\w+)/id/(\\w+)/?$");
	private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Store store = new Store();
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, Page> pages = new HashMap<String, Page>();

	private CarbookServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		http.setExecutor(pool);
		store.baseUrl = getBaseUrl();
		pages.put("thing", (id, r) -> seedPage(store.seedItem("things", id), r));
		pages.put("course", (id, r) -> seedPage(store.seedItem("courses", id), r));
	}

	public static CarbookServer start(int port) throws IOException {
		CarbookServer s = new CarbookServer(port);
		UserActions.register(s);
		ContentActions.register(s);
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		CarbookServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Carbook server listening on " + s.getBaseUrl());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public Store store() {
		return store;
	}

	public void register(String action, Action a) {
		actions.put(action, a);
	}

	/** Registers an action for signed-in callers; a caller without a uid, or whose uid no user has, gets refusal. */
	public void register(String action, Reply refusal, UserAction a) {
		register(action, r -> {
			Store.User u = store.user(r.uid());
			return u == null ? refusal : a.handle(r, u);
		});
	}

	/** Serves /index.php/Show/index/<kind>/id/<id> with this page (thing and course are built in). */
	public void registerPage(String kind, Page p) {
		pages.put(kind, p);
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Req r = new Req();
			r.baseUrl = getBaseUrl();
			parseForm(ex.getRequestURI().getRawQuery(), r);
			if (CityList.PATH.equals(path)) {
				send(ex, 200, "application/json; charset=utf-8", CityList.json(store).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if ("POST".equals(ex.getRequestMethod())) {
				parseBody(ex, r);
				send(ex, 200, "application/json; charset=utf-8", dispatch(r).toJson().getBytes(StandardCharsets.UTF_8));
				return;
			}
			Matcher m = PAGE.matcher(path);
			if (m.matches() && pages.containsKey(m.group(1))) {
				String html;
				synchronized (store) {
					html = pages.get(m.group(1)).html(m.group(2), r);
				}
				if (html != null) {
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			byte[] file = null;
			if (path.matches("^(?:/car)?/Public/.+")) {
				synchronized (store) {
					file = store.file(path.startsWith("/car/") ? path.substring(4) : path);
				}
			}
			if (file != null) {
				send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Reply dispatch(Req r) {
		String code = r.str("action");
		Action a = code == null ? null : actions.get(code);
		if (a == null) {
			return Reply.fail("104", "不支持的请求: " + code);
		}
		try {
			Object out;
			synchronized (store) {
				out = a.handle(r);
			}
			return out instanceof Reply ? (Reply) out : Reply.ok(out);
		} catch (Exception e) {
			e.printStackTrace();
			return Reply.fail("500", "服务器错误: " + e.getMessage());
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parseBody(HttpExchange ex, Req r) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = type == null ? null : BOUNDARY.matcher(type);
		if (type != null && type.toLowerCase().startsWith("multipart/") && b.find()) {
			parseMultipart(body, b.group(1) != null ? b.group(1) : b.group(2), r);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), r);
		}
	}

	private static void parseForm(String s, Req r) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				r.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	/** Text parts become fields; parts with a filename or a non-text type become files, in order, whatever their names. */
	private static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, gap, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = headerAttr(head, "name");
			String filename = headerAttr(head, "filename");
			String lower = head.toLowerCase();
			if (filename != null || lower.contains("content-type:") && !lower.contains("text/plain")) {
				if (content.length > 0) {
					r.files.add(content);
				}
			} else if (name != null) {
				r.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerAttr(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] pat, int from) {
		outer: for (int i = from; i <= a.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (a[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A plain page of a thing or course from the data file: title, picture, text and steps. */
	private static String seedPage(JsonObject item, Req r) {
		if (item == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>");
		String name = escape(Store.text(item, "name"));
		sb.append(name).append("</title></head><body><h1>").append(name).append("</h1>");
		if (!Store.text(item, "subtitle").isEmpty()) {
			sb.append("<p>").append(escape(Store.text(item, "subtitle"))).append("</p>");
		}
		if (!Store.text(item, "img").isEmpty()) {
			sb.append("<img style=\"max-width:100%\" src=\"").append(r.url(Store.text(item, "img"))).append("\">");
		}
		sb.append("<div>").append(Store.text(item, "content")).append("</div>");
		JsonElement steps = item.get("process");
		if (steps != null && steps.isJsonArray()) {
			sb.append("<ol>");
			for (JsonElement e : steps.getAsJsonArray()) {
				JsonObject step = e.getAsJsonObject();
				sb.append("<li>");
				if (!Store.text(step, "img").isEmpty()) {
					sb.append("<img style=\"max-width:100%\" src=\"").append(r.url(Store.text(step, "img"))).append("\">");
				}
				sb.append("<div>").append(Store.text(step, "desc")).append("</div></li>");
			}
			sb.append("</ol>");
		}
		return sb.append("</body></html>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
