/*
 * Part of the stand-in for the app's backend server: the content actions (guide Q&A 20000-20018,
 * manual 30000-30014, search 50006, messages 60000-60003, home 90000-90005 but 90002). Their state is
 * kept in the data file's arrays (Store.seed): manual, things, courses, functions, guideTypes, topics,
 * replies, likes, collects, comments, consults, messages, questionnaires, answers; requests change
 * those arrays in place. Registered by CarbookServer.start.
 */
package com.pelvelio.carbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class ContentActions {

	static final int PAGE = 10;
	/** The answer to a caller who is not signed in. */
	static final Reply LOGIN = Reply.fail("请先登录");
	private final Store store;

	private ContentActions(Store store) {
		this.store = store;
	}

	public static void register(CarbookServer s) {
		ContentActions c = new ContentActions(s.store());
		String[][] kinds = { { "topics", "topic" }, { "replies", "reply" }, { "comments", "comment" },
				{ "consults", "consult" }, { "answers", "answer" } };
		for (String[] k : kinds) {
			for (JsonObject o : c.rows(k[0])) {
				s.store().seen(k[1], t(o, "id"));
			}
		}
		s.store().userCounters.put("collects", uid -> c.count("collects", o -> uid.equals(t(o, "uid"))));
		s.store().userCounters.put("questions", uid -> c.count("topics", o -> uid.equals(t(o, "uid"))));
		s.store().userCounters.put("answers", uid -> c.count("replies", o -> uid.equals(t(o, "uid")))
				+ c.count("comments", o -> uid.equals(t(o, "uid"))));
		s.store().userCounters.put("praises", uid -> c.count("likes", o -> {
			JsonObject x = c.find("replies", t(o, "rid"));
			return x != null && uid.equals(t(x, "uid"));
		}));
		// guide Q&A
		s.register("20000", LOGIN, c::postTopic);
		s.register("20001", LOGIN, c::reply);
		s.register("20002", c::topicList);
		s.register("20003", c::topic);
		s.register("20004", LOGIN, c::deleteTopic);
		s.register("20005", LOGIN, c::deleteReply);
		s.register("20006", LOGIN, c::toggleTopicCollect);
		s.register("20007", LOGIN, c::like);
		s.register("20008", LOGIN, c::consults);
		s.register("20009", LOGIN, c::consult);
		s.register("20010", LOGIN, c::myCollects);
		s.register("20011", LOGIN, c::myTopics);
		s.register("20012", LOGIN, c::myReplied);
		s.register("20013", r -> c.list("guideTypes", r, "id", "name", "img"));
		s.register("20014", LOGIN, c::myAnswers);
		s.register("20018", c::topicList);
		// manual
		s.register("30000", c::node);
		s.register("30001", c::common);
		s.register("30002", c::highlights);
		s.register("30003", r -> c.comments("thing", r.str("tid"), r));
		s.register("30004", LOGIN, (r, u) -> c.comment("thing", "things", r.str("tid"), r, u));
		s.register("30005", c::thing);
		s.register("30006", c::course);
		s.register("30007", r -> c.deleteComment("thing", r));
		s.register("30008", LOGIN, (r, u) -> c.collect("thing", "things", r.str("tid"), r, u));
		s.register("30009", LOGIN, (r, u) -> c.uncollect("thing", r.str("tid"), r, u));
		s.register("30010", r -> c.comments("course", r.str("cid"), r));
		s.register("30011", LOGIN, (r, u) -> c.comment("course", "courses", r.str("cid"), r, u));
		s.register("30012", r -> c.deleteComment("course", r));
		s.register("30013", LOGIN, (r, u) -> c.collect("course", "courses", r.str("cid"), r, u));
		s.register("30014", LOGIN, (r, u) -> c.uncollect("course", r.str("cid"), r, u));
		s.register("50006", c::search);
		// messages
		s.register("60000", c::messages);
		s.register("60001", c::message);
		s.register("60002", c::questionnaire);
		s.register("60003", LOGIN, c::answer);
		// home
		s.register("90000", c::local);
		s.register("90001", c::recommend);
		s.register("90003", c::home);
		s.register("90004", c::tabs);
		s.register("90005", c::tabItems);
		s.registerPage("guide", c::guidePage);
	}

	// ---------------------------------------------------------------- stored rows

	/** A top-level array of the data file; created when the file has none. */
	JsonArray table(String key) {
		JsonElement e = store.seed.get(key);
		if (e == null || !e.isJsonArray()) {
			e = new JsonArray();
			store.seed.add(key, e);
		}
		return e.getAsJsonArray();
	}

	List<JsonObject> rows(String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : table(key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	JsonObject find(String key, String id) {
		return id == null ? null : store.seedItem(key, id);
	}

	int count(String key, Predicate<JsonObject> p) {
		int n = 0;
		for (JsonObject o : rows(key)) {
			if (p.test(o)) {
				n++;
			}
		}
		return n;
	}

	void remove(String key, Predicate<JsonObject> p) {
		for (Iterator<JsonElement> it = table(key).iterator(); it.hasNext();) {
			if (p.test(it.next().getAsJsonObject())) {
				it.remove();
			}
		}
	}

	static String t(JsonObject o, String key) {
		return Store.text(o, key);
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	static JsonObject copy(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.addProperty(k, t(src, k));
		}
		return o;
	}

	static JsonObject of(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	/** Newest first by addtime, then by id. */
	static List<JsonObject> newest(List<JsonObject> l, String timeKey) {
		l.sort(Comparator.comparing((JsonObject o) -> t(o, timeKey)).thenComparing(o -> num(t(o, "id"), 0))
				.reversed());
		return l;
	}

	/** An item applies to a car model when it names none ("" or "0") or that one; no model asked = all. */
	static boolean forMid(JsonObject o, String mid) {
		String m = t(o, "mid");
		return mid == null || m.isEmpty() || m.equals("0") || m.equals(mid);
	}

	String img(String path, Req r) {
		return path == null ? "" : r.url(path);
	}

	JsonArray imgs(JsonObject o, Req r) {
		JsonArray a = new JsonArray();
		JsonElement e = o.get("imgs");
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(img(x.getAsString(), r));
			}
		}
		return a;
	}

	JsonArray saveFiles(Req r) {
		JsonArray a = new JsonArray();
		for (byte[] f : r.files) {
			a.add(store.saveFile(f));
		}
		return a;
	}

	String nickname(JsonObject o) {
		Store.User u = store.users.get(t(o, "uid"));
		return u != null ? u.nickname : t(o, "nickname");
	}

	String avatar(JsonObject o, Req r) {
		Store.User u = store.users.get(t(o, "uid"));
		return img(u != null ? u.avatar : t(o, "avatar"), r);
	}

	/** One page of 10 (page is 1-based), with the page numbers beside data. */
	static Reply paged(List<JsonObject> items, Req r) {
		int page = Math.max(1, num(r.str("page"), 1));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * PAGE; i < Math.min(items.size(), page * PAGE); i++) {
			out.add(items.get(i));
		}
		return Reply.ok(out).put("currpage", String.valueOf(page))
				.put("totalpage", String.valueOf((items.size() + PAGE - 1) / PAGE));
	}

	Object list(String key, Req r, String... keys) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows(key)) {
			JsonObject x = copy(o, keys);
			if (o.has("img")) {
				x.addProperty("img", img(t(o, "img"), r));
			}
			a.add(x);
		}
		return a;
	}

	boolean collected(String uid, String type, String oid) {
		return uid != null && count("collects", c -> uid.equals(t(c, "uid")) && type.equals(t(c, "type"))
				&& oid.equals(t(c, "oid"))) > 0;
	}

	int collects(String type, String oid) {
		return count("collects", c -> type.equals(t(c, "type")) && oid.equals(t(c, "oid")));
	}

	void addCollect(String uid, String type, String oid) {
		if (!collected(uid, type, oid)) {
			JsonObject c = of("uid", uid, "type", type, "oid", oid, "addtime", store.now());
			table("collects").add(c);
		}
	}

	void removeCollect(String uid, String type, String oid) {
		remove("collects", c -> (uid == null || uid.equals(t(c, "uid"))) && type.equals(t(c, "type"))
				&& oid.equals(t(c, "oid")));
	}

	// ---------------------------------------------------------------- guide Q&A

	JsonObject topicItem(JsonObject g, Req r) {
		String id = t(g, "id");
		JsonObject o = copy(g, "id", "type", "uid", "mid", "title", "content", "islock", "istop", "original",
				"grapid", "addtime");
		o.addProperty("nickname", nickname(g));
		o.addProperty("avatar", avatar(g, r));
		o.add("imgs", imgs(g, r));
		o.addProperty("iscollect", collected(r.uid(), "topic", id) ? "1" : "0");
		o.addProperty("replys", String.valueOf(count("replies", x -> id.equals(t(x, "gid")))));
		o.addProperty("collects", String.valueOf(collects("topic", id)));
		return o;
	}

	JsonObject replyItem(JsonObject x, Req r) {
		String id = t(x, "id");
		JsonObject o = copy(x, "id", "uid", "content", "addtime");
		o.addProperty("nickname", nickname(x));
		o.addProperty("avatar", avatar(x, r));
		o.add("imgs", imgs(x, r));
		String uid = r.uid();
		o.addProperty("praises", String.valueOf(count("likes", l -> id.equals(t(l, "rid")))));
		o.addProperty("ispraise",
				uid != null && count("likes", l -> id.equals(t(l, "rid")) && uid.equals(t(l, "uid"))) > 0 ? "1" : "0");
		return o;
	}

	/** 20002 and 20018: topics, pinned first, then newest; type "" or "0" = all; istop "1" = pinned only. */
	Object topicList(Req r) {
		String type = r.str("type"), filter = r.str("filter");
		boolean topOnly = "1".equals(r.str("istop"));
		List<JsonObject> all = newest(rows("topics"), "addtime");
		all.sort(Comparator.comparing((JsonObject g) -> !"1".equals(t(g, "istop"))));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : all) {
			if ((type == null || type.equals("0") || type.equals(t(g, "type")))
					&& (!topOnly || "1".equals(t(g, "istop")))
					&& (filter == null || t(g, "title").contains(filter) || t(g, "content").contains(filter))) {
				out.add(topicItem(g, r));
			}
		}
		return paged(out, r);
	}

	/** 20003: the topic and all its replies, oldest first. */
	Object topic(Req r) {
		JsonObject g = find("topics", r.str("gid"));
		if (g == null) {
			return Reply.fail("话题不存在");
		}
		JsonArray replys = new JsonArray();
		for (JsonObject x : rows("replies")) {
			if (t(g, "id").equals(t(x, "gid"))) {
				replys.add(replyItem(x, r));
			}
		}
		JsonObject d = new JsonObject();
		d.add("guide", topicItem(g, r));
		d.add("replys", replys);
		return d;
	}

	Object postTopic(Req r, Store.User u) {
		String title = r.str("title"), type = r.str("type");
		if (title == null) {
			return Reply.fail("请输入问题标题");
		}
		if (find("guideTypes", type) == null) {
			return Reply.fail("请选择问题类型");
		}
		String id = store.nextId("topic");
		JsonObject g = of("id", id, "type", type, "uid", u.id, "mid", r.str("mid") != null ? r.str("mid") : u.mid,
				"title", title, "content", r.str("content") == null ? "" : r.str("content"));
		g.add("imgs", saveFiles(r));
		g.addProperty("islock", "0");
		g.addProperty("istop", "0");
		g.addProperty("original", "0");
		g.addProperty("grapid", "0");
		g.addProperty("addtime", store.now());
		table("topics").add(g);
		return Reply.ok("发布成功", topicItem(g, r));
	}

	/** 20001: the text comes as "content" (with an optional image) or as "comment". */
	Object reply(Req r, Store.User u) {
		JsonObject g = find("topics", r.str("gid"));
		if (g == null) {
			return Reply.fail("话题不存在");
		}
		if ("1".equals(t(g, "islock"))) {
			return Reply.fail("该话题已锁定，不能回复");
		}
		String text = r.str("content") != null ? r.str("content") : r.str("comment");
		if (text == null && r.files.isEmpty()) {
			return Reply.fail("请输入回复内容");
		}
		JsonObject x = of("id", store.nextId("reply"), "gid", t(g, "id"), "uid", u.id, "content",
				text == null ? "" : text);
		x.add("imgs", saveFiles(r));
		x.addProperty("addtime", store.now());
		table("replies").add(x);
		return Reply.ok("回复成功", replyItem(x, r));
	}

	Object deleteTopic(Req r, Store.User u) {
		JsonObject g = find("topics", r.str("gid"));
		if (g == null) {
			return Reply.fail("话题不存在");
		}
		if (!u.id.equals(t(g, "uid"))) {
			return Reply.fail("只能删除自己的话题");
		}
		String gid = t(g, "id");
		Set<String> rids = new LinkedHashSet<String>();
		for (JsonObject x : rows("replies")) {
			if (gid.equals(t(x, "gid"))) {
				rids.add(t(x, "id"));
			}
		}
		remove("likes", l -> rids.contains(t(l, "rid")));
		remove("replies", x -> gid.equals(t(x, "gid")));
		removeCollect(null, "topic", gid);
		remove("topics", x -> gid.equals(t(x, "id")));
		return Reply.ok("删除成功", null);
	}

	Object deleteReply(Req r, Store.User u) {
		JsonObject x = find("replies", r.str("rid"));
		if (x == null) {
			return Reply.fail("回复不存在");
		}
		if (!u.id.equals(t(x, "uid"))) {
			return Reply.fail("只能删除自己的回复");
		}
		String rid = t(x, "id");
		remove("likes", l -> rid.equals(t(l, "rid")));
		remove("replies", y -> rid.equals(t(y, "id")));
		return Reply.ok("删除成功", null);
	}

	/** 20006 collects a topic, or uncollects it when it is collected already. */
	Object toggleTopicCollect(Req r, Store.User u) {
		JsonObject g = find("topics", r.str("gid"));
		if (g == null) {
			return Reply.fail("话题不存在");
		}
		String gid = t(g, "id");
		boolean was = collected(u.id, "topic", gid);
		if (was) {
			removeCollect(u.id, "topic", gid);
		} else {
			addCollect(u.id, "topic", gid);
		}
		return Reply.ok(was ? "已取消收藏" : "收藏成功",
				of("iscollect", was ? "0" : "1", "collects", String.valueOf(collects("topic", gid))));
	}

	/** 20007: one like per user and reply. */
	Object like(Req r, Store.User u) {
		JsonObject x = find("replies", r.str("rid"));
		if (x == null) {
			return Reply.fail("回复不存在");
		}
		String rid = t(x, "id");
		if (count("likes", l -> rid.equals(t(l, "rid")) && u.id.equals(t(l, "uid"))) > 0) {
			return Reply.fail("您已点赞");
		}
		table("likes").add(of("uid", u.id, "rid", rid, "addtime", store.now()));
		return Reply.ok("点赞成功", of("praises", String.valueOf(count("likes", l -> rid.equals(t(l, "rid"))))));
	}

	/** 20008: the user's consult thread, oldest first; ruid "0" = the user, "1" = service staff. */
	Object consults(Req r, Store.User u) {
		JsonArray a = new JsonArray();
		for (JsonObject x : rows("consults")) {
			if (u.id.equals(t(x, "uid"))) {
				JsonObject o = copy(x, "id", "uid", "ruid", "content", "addtime");
				o.addProperty("img", img(t(x, "img"), r));
				a.add(o);
			}
		}
		return a;
	}

	Object consult(Req r, Store.User u) {
		String text = r.str("content");
		if (text == null && r.files.isEmpty()) {
			return Reply.fail("请输入咨询内容");
		}
		JsonObject x = of("id", store.nextId("consult"), "uid", u.id, "ruid", "0", "content", text == null ? "" : text,
				"img", r.files.isEmpty() ? "" : store.saveFile(r.files.get(0)), "addtime", store.now());
		table("consults").add(x);
		return Reply.ok("发送成功", null);
	}

	/** 20010: type "-2" thing, "-1" course, "1" topic; id = otherid = the collected item's id. */
	Object myCollects(Req r, Store.User u) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : newest(rows("collects"), "addtime")) {
			if (!u.id.equals(t(c, "uid"))) {
				continue;
			}
			String type = t(c, "type"), oid = t(c, "oid");
			JsonObject item = find(type.equals("topic") ? "topics" : type.equals("thing") ? "things" : "courses", oid);
			if (item == null) {
				continue;
			}
			out.add(of("id", oid, "otherid", oid, "cid", type.equals("course") ? oid : "", "uid", u.id,
					"title", type.equals("topic") ? t(item, "title") : t(item, "name"),
					"type", type.equals("topic") ? "1" : type.equals("thing") ? "-2" : "-1",
					"typetext", type.equals("topic") ? "话题" : type.equals("thing") ? "车事" : "教程",
					"addtime", t(c, "addtime")));
		}
		return paged(out, r);
	}

	JsonObject myTopicItem(JsonObject g, String addtime) {
		String gid = t(g, "id");
		Store.CarModel m = store.models.get(t(g, "mid"));
		List<JsonObject> rs = newest(rows("replies"), "addtime");
		rs.removeIf(x -> !gid.equals(t(x, "gid")));
		// isnewer: the latest reply is someone else's, so the asker has something new to read
		return of("id", gid, "title", t(g, "title"), "addtime", addtime, "replys", String.valueOf(rs.size()),
				"type", t(g, "type"), "bid", m == null ? "" : m.bid, "sid", m == null ? "" : m.sid,
				"isnewer", !rs.isEmpty() && !t(g, "uid").equals(t(rs.get(0), "uid")) ? "1" : "0");
	}

	Object myTopics(Req r, Store.User u) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : newest(rows("topics"), "addtime")) {
			if (u.id.equals(t(g, "uid"))) {
				out.add(myTopicItem(g, t(g, "addtime")));
			}
		}
		return paged(out, r);
	}

	/** 20012: the topics the user replied to, once each, latest reply first; id = gid. */
	Object myReplied(Req r, Store.User u) {
		Set<String> seen = new LinkedHashSet<String>();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject x : newest(rows("replies"), "addtime")) {
			JsonObject g = find("topics", t(x, "gid"));
			if (u.id.equals(t(x, "uid")) && g != null && seen.add(t(g, "id"))) {
				out.add(myTopicItem(g, t(x, "addtime")));
			}
		}
		return paged(out, r);
	}

	/** 20014: the user's topic replies (type 1), course comments (2) and thing comments (3), newest first. */
	Object myAnswers(Req r, Store.User u) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject x : rows("replies")) {
			JsonObject g = find("topics", t(x, "gid"));
			if (u.id.equals(t(x, "uid")) && g != null) {
				JsonArray im = imgs(x, r);
				String rid = t(x, "id");
				out.add(of("id", rid, "uid", u.id, "type", "1", "typetext", "话题回复", "addtime", t(x, "addtime"),
						"title", t(g, "title"), "desc", t(x, "content"), "imgs", im.size() > 0 ? im.get(0).getAsString() : "",
						"praises", String.valueOf(count("likes", l -> rid.equals(t(l, "rid")))), "score", "",
						"appscore", "", "otherid", t(g, "id")));
			}
		}
		for (JsonObject c : rows("comments")) {
			boolean course = t(c, "kind").equals("course");
			JsonObject item = find(course ? "courses" : "things", t(c, "oid"));
			if (u.id.equals(t(c, "uid")) && item != null) {
				out.add(of("id", t(c, "id"), "uid", u.id, "type", course ? "2" : "3", "typetext",
						course ? "教程评论" : "车事评论", "addtime", t(c, "addtime"), "title", t(item, "name"), "desc",
						t(c, "desc"), "imgs", "", "praises", "0", "score", t(c, "score"), "appscore", t(c, "appscore"),
						"otherid", t(c, "oid")));
			}
		}
		return paged(newest(out, "addtime"), r);
	}

	String guidePage(String id, Req r) {
		JsonObject g = find("topics", id);
		if (g == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(t(g, "title")))
				.append("</title></head><body><h1>").append(esc(t(g, "title"))).append("</h1><p>")
				.append(esc(nickname(g))).append(" ").append(t(g, "addtime")).append("</p><div>")
				.append(t(g, "content")).append("</div>");
		for (JsonElement i : imgs(g, r)) {
			sb.append("<img style=\"max-width:100%\" src=\"").append(i.getAsString()).append("\">");
		}
		sb.append("<ul>");
		for (JsonObject x : rows("replies")) {
			if (id.equals(t(x, "gid"))) {
				sb.append("<li><b>").append(esc(nickname(x))).append("</b> ").append(esc(t(x, "content"))).append("</li>");
			}
		}
		return sb.append("</ul></body></html>").toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- manual

	/** Node summary as lists show it (childnodes, things, courses, highlights, home banner). */
	JsonObject summary(JsonObject o, Req r) {
		JsonObject s = copy(o, "id", "name", "subtitle", "color");
		s.addProperty("icon", img(t(o, o.has("icon") ? "icon" : "img"), r));
		s.addProperty("img", img(t(o, "img"), r));
		return s;
	}

	List<JsonObject> under(String key, String parentKey, String id, String mid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : rows(key)) {
			if (id.equals(t(o, parentKey)) && forMid(o, mid) && !"0".equals(t(o, "isshow"))) {
				l.add(o);
			}
		}
		l.sort(Comparator.comparing((JsonObject o) -> num(t(o, "sort"), 0)).thenComparing(o -> num(t(o, "id"), 0)));
		return l;
	}

	JsonArray summaries(List<JsonObject> l, Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(summary(o, r));
		}
		return a;
	}

	static void view(JsonObject o) {
		o.addProperty("views", String.valueOf(num(t(o, "views"), 0) + 1));
	}

	JsonObject nodeData(JsonObject n, String mid, Req r) {
		String id = t(n, "id");
		JsonObject o = copy(n, "id", "mid", "name", "subtitle", "imgw", "opid", "sort", "isshow", "pid", "addtime",
				"views");
		o.addProperty("img", img(t(n, "img"), r));
		o.add("reflect", n.has("reflect") ? n.get("reflect").deepCopy() : new JsonArray());
		o.add("childnodes", summaries(under("manual", "pid", id, mid), r));
		o.add("things", summaries(under("things", "nid", id, mid), r));
		o.add("courses", summaries(under("courses", "nid", id, mid), r));
		return o;
	}

	/**
	 * 30000: nid "0" = the three section roots in tab order (front, cockpit, exterior), otherwise the one
	 * node; beside data the newer screens' keys: adslider.childnodes, params (child id → name) and apis
	 * (the hotspot JSON).
	 */
	Object node(Req r) {
		String nid = r.str("nid") == null ? "0" : r.str("nid"), mid = r.str("mid");
		JsonArray data = new JsonArray();
		List<JsonObject> children;
		String apis = "[]";
		if (nid.equals("0")) {
			children = under("manual", "pid", "0", mid);
			for (JsonObject n : children) {
				data.add(nodeData(n, mid, r));
			}
		} else {
			JsonObject n = find("manual", nid);
			if (n == null || !forMid(n, mid)) {
				return Reply.fail("该手册页不存在");
			}
			view(n);
			data.add(nodeData(n, mid, r));
			children = under("manual", "pid", nid, mid);
			apis = data.get(0).getAsJsonObject().get("reflect").toString();
		}
		JsonObject params = new JsonObject();
		for (JsonObject c : children) {
			params.addProperty(t(c, "id"), t(c, "name"));
		}
		JsonObject slider = new JsonObject();
		slider.add("childnodes", summaries(children, r));
		return Reply.ok(data).put("adslider", slider).put("params", params).put("apis", apis);
	}

	/** A function item's target: its thing (tid) or course (cid). */
	JsonObject target(JsonObject item) {
		return item.has("tid") ? find("things", t(item, "tid")) : find("courses", t(item, "cid"));
	}

	/** Function items under a category that reach content of this car model. */
	List<JsonObject> funcItems(String pid, String mid) {
		List<JsonObject> l = under("functions", "pid", pid, null);
		l.removeIf(i -> target(i) == null || !forMid(target(i), mid));
		return l;
	}

	/** 30001: pid "0" = the categories; else the category's items, type "1" thing / "2" course, id = tid/cid. */
	Object common(Req r) {
		String pid = r.str("pid") == null ? "0" : r.str("pid"), mid = r.str("mid");
		JsonArray a = new JsonArray();
		if (pid.equals("0")) {
			for (JsonObject c : under("functions", "pid", "0", null)) {
				a.add(of("id", t(c, "id"), "pid", "0", "name", t(c, "name"), "img", img(t(c, "img"), r), "fid", "",
						"type", "0", "sort", t(c, "sort"), "addtime", t(c, "addtime"), "isshow", "1"));
			}
		} else {
			for (JsonObject i : funcItems(pid, mid)) {
				JsonObject tg = target(i);
				a.add(of("id", t(tg, "id"), "pid", pid, "name", t(i, "name"), "img", img(t(tg, "img"), r), "fid",
						t(tg, "fid"), "type", i.has("tid") ? "1" : "2", "sort", t(i, "sort"), "addtime",
						t(i, "addtime"), "isshow", "1"));
			}
		}
		return a;
	}

	List<JsonObject> lights(String key, String mid) {
		List<JsonObject> l = rows(key);
		l.removeIf(o -> !"1".equals(t(o, "islight")) || !forMid(o, mid));
		return l;
	}

	Object highlights(Req r) {
		JsonObject d = new JsonObject();
		d.add("courses", summaries(lights("courses", r.str("mid")), r));
		d.add("things", summaries(lights("things", r.str("mid")), r));
		return d;
	}

	JsonObject detail(JsonObject o, String kind, Req r) {
		String id = t(o, "id");
		JsonObject d = copy(o, "id", "fid", "mid", "nid", "opid", "name", "shortdesc", "views", "islight", "subtitle",
				"addtime", "updatetime");
		d.addProperty("img", img(t(o, "img"), r));
		d.addProperty("comments",
				String.valueOf(count("comments", c -> kind.equals(t(c, "kind")) && id.equals(t(c, "oid")))));
		d.addProperty("collects", String.valueOf(collects(kind, id)));
		d.addProperty("iscollect", collected(r.uid(), kind, id) ? "1" : "0");
		return d;
	}

	Object thing(Req r) {
		JsonObject o = find("things", r.str("id"));
		if (o == null) {
			return Reply.fail("该内容不存在");
		}
		view(o);
		JsonObject d = detail(o, "thing", r);
		d.addProperty("content", t(o, "content"));
		return d;
	}

	Object course(Req r) {
		JsonObject o = find("courses", r.str("id"));
		if (o == null) {
			return Reply.fail("该教程不存在");
		}
		view(o);
		JsonObject d = detail(o, "course", r);
		d.addProperty("istemplate", t(o, "istemplate"));
		JsonArray steps = new JsonArray();
		if (o.has("process")) {
			for (JsonElement e : o.getAsJsonArray("process")) {
				JsonObject p = e.getAsJsonObject();
				steps.add(of("id", t(p, "id"), "cid", t(o, "id"), "desc", t(p, "desc"), "img", img(t(p, "img"), r)));
			}
		}
		d.add("process", steps);
		return d;
	}

	Object comments(String kind, String oid, Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject c : newest(rows("comments"), "addtime")) {
			if (kind.equals(t(c, "kind")) && t(c, "oid").equals(oid)) {
				JsonObject o = copy(c, "id", "uid", "desc", "addtime", "score", "appscore");
				o.addProperty("tid", oid);
				o.addProperty("nickname", nickname(c));
				o.addProperty("avatar", avatar(c, r));
				a.add(o);
			}
		}
		return a;
	}

	/** A star rating "0.0".."5.0", or null when the text is not one. */
	static String score(String s) {
		try {
			float f = Float.parseFloat(s);
			return f >= 0 && f <= 5 ? String.valueOf(f) : null;
		} catch (Exception e) {
			return null;
		}
	}

	Object comment(String kind, String key, String oid, Req r, Store.User u) {
		JsonObject o = find(key, oid);
		if (o == null) {
			return Reply.fail("该内容不存在");
		}
		String text = r.str("comment"), score = score(r.str("score")), appscore = score(r.str("appscore"));
		if (text == null) {
			return Reply.fail("请输入评论内容");
		}
		if (score == null || appscore == null) {
			return Reply.fail("评分应在0到5之间");
		}
		table("comments").add(of("id", store.nextId("comment"), "kind", kind, "oid", t(o, "id"), "uid", u.id, "desc",
				text, "score", score, "appscore", appscore, "addtime", store.now()));
		return Reply.ok("评论成功", null);
	}

	/** 30007/30012 send only commentid; a uid, when sent, must be the author's. */
	Object deleteComment(String kind, Req r) {
		JsonObject c = find("comments", r.str("commentid"));
		if (c == null || !kind.equals(t(c, "kind"))) {
			return Reply.fail("评论不存在");
		}
		if (r.uid() != null && !r.uid().equals(t(c, "uid"))) {
			return Reply.fail("只能删除自己的评论");
		}
		remove("comments", x -> x == c);
		return Reply.ok("删除成功", null);
	}

	Object collect(String kind, String key, String oid, Req r, Store.User u) {
		JsonObject o = find(key, oid);
		if (o == null) {
			return Reply.fail("该内容不存在");
		}
		addCollect(u.id, kind, t(o, "id"));
		return Reply.ok("收藏成功", of("iscollect", "1", "collects", String.valueOf(collects(kind, t(o, "id")))));
	}

	Object uncollect(String kind, String oid, Req r, Store.User u) {
		if (oid == null) {
			return Reply.fail("该内容不存在");
		}
		removeCollect(u.id, kind, oid);
		return Reply.ok("已取消收藏", of("iscollect", "0", "collects", String.valueOf(collects(kind, oid))));
	}

	/** 50006: type "0" all, "1" manual (things and courses of this model), "2" topics; result type 1/2/3. */
	Object search(Req r) {
		String kw = r.str("filter"), type = r.str("type") == null ? "0" : r.str("type"), mid = r.str("mid");
		if (kw == null) {
			return Reply.fail("请输入搜索内容");
		}
		JsonArray a = new JsonArray();
		if (!type.equals("2")) {
			String[][] kinds = { { "things", "1" }, { "courses", "2" } };
			for (String[] k : kinds) {
				for (JsonObject o : rows(k[0])) {
					if (forMid(o, mid) && (t(o, "name") + t(o, "subtitle") + t(o, "shortdesc") + t(o, "content"))
							.contains(kw)) {
						a.add(of("id", t(o, "id"), "name", t(o, "name"), "type", k[1], "wtype", ""));
					}
				}
			}
		}
		if (!type.equals("1")) {
			for (JsonObject g : newest(rows("topics"), "addtime")) {
				if ((t(g, "title") + t(g, "content")).contains(kw)) {
					a.add(of("id", t(g, "id"), "name", t(g, "title"), "type", "3", "wtype", ""));
				}
			}
		}
		return a;
	}

	// ---------------------------------------------------------------- messages

	/** A questionnaire reaches a car model when each target id it names (bid, yid, sid, mid) is the model's. */
	boolean reaches(JsonObject q, String mid) {
		Store.CarModel m = mid == null ? null : store.models.get(mid);
		String[][] ids = { { "bid", m == null ? null : m.bid }, { "yid", m == null ? null : m.yid },
				{ "sid", m == null ? null : m.sid }, { "mid", m == null ? mid : m.mid } };
		for (String[] k : ids) {
			String v = t(q, k[0]);
			if (!v.isEmpty() && !v.equals("0") && k[1] != null && !v.equals(k[1])) {
				return false;
			}
		}
		return true;
	}

	/** 60000: notices (type > 0) and questionnaires (type "0") for this model, newest first; type "1"/"2" = those notices only. */
	Object messages(Req r) {
		String mid = r.str("mid"), type = r.str("type");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject m : rows("messages")) {
			if (forMid(m, mid) && (type == null || type.equals("0") || type.equals(t(m, "type")))) {
				l.add(copy(m, "id", "name", "type", "wtype", "addtime"));
			}
		}
		for (JsonObject q : rows("questionnaires")) {
			if (reaches(q, mid) && (type == null || type.equals("0"))) {
				l.add(of("id", t(q, "id"), "name", t(q, "name"), "type", "0", "wtype", "", "addtime", t(q, "addtiime")));
			}
		}
		JsonArray a = new JsonArray();
		for (JsonObject o : newest(l, "addtime")) {
			a.add(o);
		}
		return a;
	}

	Object message(Req r) {
		JsonObject m = find("messages", r.str("id"));
		if (m == null) {
			return Reply.fail("消息不存在");
		}
		return copy(m, "id", "name", "wtype", "type", "content", "addtime", "mid", "status", "ispush");
	}

	Object questionnaire(Req r) {
		JsonObject q = find("questionnaires", r.str("id"));
		if (q == null) {
			return Reply.fail("问卷不存在");
		}
		String id = t(q, "id");
		JsonObject d = copy(q, "id", "name", "bid", "yid", "sid", "mid", "istemplete", "status", "addtiime");
		d.addProperty("answers", String.valueOf(count("answers", a -> id.equals(t(a, "qid")))));
		d.add("question", q.has("question") ? q.get("question").deepCopy() : new JsonArray());
		return d;
	}

	/**
	 * 60003: answer is a JSON object {"1": "a : text", "2": "b : textc : text"} with one non-empty entry per
	 * question; stored once per user and questionnaire in "answers" {id, uid, qid, answer, addtime}.
	 */
	Object answer(Req r, Store.User u) {
		JsonObject q = find("questionnaires", r.str("qid"));
		if (q == null) {
			return Reply.fail("问卷不存在");
		}
		String qid = t(q, "id");
		if (count("answers", a -> qid.equals(t(a, "qid")) && u.id.equals(t(a, "uid"))) > 0) {
			return Reply.fail("您已提交过该问卷");
		}
		JsonObject answer;
		try {
			answer = JsonParser.parseString(r.str("answer")).getAsJsonObject();
		} catch (Exception e) {
			return Reply.fail("答案格式错误");
		}
		int n = q.has("question") ? q.getAsJsonArray("question").size() : 0;
		for (int i = 1; i <= n; i++) {
			JsonElement e = answer.get(String.valueOf(i));
			if (e == null || !e.isJsonPrimitive() || e.getAsString().trim().isEmpty()) {
				return Reply.fail("请回答全部问题");
			}
		}
		JsonObject a = of("id", store.nextId("answer"), "uid", u.id, "qid", qid);
		a.add("answer", answer);
		a.addProperty("addtime", store.now());
		table("answers").add(a);
		return Reply.ok("提交成功，感谢您的参与", null);
	}

	// ---------------------------------------------------------------- home

	/** 90000: the city in "positon" and the shops the data file has there. */
	Object local(Req r) {
		String city = r.str("positon");
		if (city == null) {
			return Reply.fail("未知的城市");
		}
		JsonArray shops = new JsonArray();
		for (JsonObject s : rows("shops")) {
			if (t(s, "address").contains(city)) {
				shops.add(copy(s, "id", "name", "address", "type"));
			}
		}
		JsonObject d = of("positon", city);
		d.add("shops", shops);
		return d;
	}

	/** 90001: most answered and collected topics (type "" or "0" = all), count per page. */
	Object recommend(Req r) {
		String type = r.str("type");
		int n = Math.max(1, num(r.str("count"), PAGE)), page = Math.max(1, num(r.str("page"), 1));
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject g : newest(rows("topics"), "addtime")) {
			if (type == null || type.equals("0") || type.equals(t(g, "type"))) {
				l.add(topicItem(g, r));
			}
		}
		l.sort(Comparator.comparing((JsonObject o) -> -(num(t(o, "replys"), 0) + num(t(o, "collects"), 0))));
		JsonArray a = new JsonArray();
		for (int i = (page - 1) * n; i < Math.min(l.size(), page * n); i++) {
			a.add(l.get(i));
		}
		return a;
	}

	JsonObject homeItem(JsonObject i, String tp, Req r) {
		JsonObject tg = target(i);
		String kind = i.has("tid") ? "thing" : "course", oid = t(tg, "id");
		String pic = img(t(i, "img").isEmpty() ? t(tg, "img") : t(i, "img"), r);
		return of("id", t(i, "id"), "name", t(i, "name"), "tp", tp, "pid", t(i, "pid"), "cid",
				i.has("cid") ? t(i, "cid") : "0", "tid", i.has("tid") ? t(i, "tid") : "0", "iscomment",
				count("comments", c -> kind.equals(t(c, "kind")) && oid.equals(t(c, "oid"))) > 0 ? "1" : "0",
				"addtime", t(i, "addtime"), "img", pic, "frontimg", pic, "sort", t(i, "sort"), "isshow", "1",
				"subname", t(i, "subname"));
	}

	/** Items of every category of one kind (tp "1" functions, "2" faults), up to max. */
	JsonArray homeItems(String tp, int max, String mid, Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject c : under("functions", "pid", "0", null)) {
			if (tp.equals(t(c, "tp"))) {
				for (JsonObject i : funcItems(t(c, "id"), mid)) {
					if (a.size() < max) {
						a.add(homeItem(i, tp, r));
					}
				}
			}
		}
		return a;
	}

	/** 90003: funcs, faults and the banner (cockpit node 1, exterior node 3, first highlight), at top level and in data. */
	Object home(Req r) {
		String mid = r.str("mid");
		JsonObject info = new JsonObject();
		JsonObject jsc = find("manual", "1"), wg = find("manual", "3");
		List<JsonObject> light = lights("things", mid);
		light.addAll(lights("courses", mid));
		info.add("jsc", summary(jsc, r));
		info.add("wg", summary(wg, r));
		info.add("light", summary(light.isEmpty() ? find("manual", "2") : light.get(0), r));
		JsonObject d = new JsonObject();
		d.add("funcs", homeItems("1", Math.max(0, num(r.str("funcnum"), Integer.MAX_VALUE)), mid, r));
		d.add("faults", homeItems("2", Math.max(0, num(r.str("faultnum"), Integer.MAX_VALUE)), mid, r));
		d.add("info", info);
		Reply out = Reply.ok(d);
		for (Map.Entry<String, JsonElement> e : d.entrySet()) {
			out.put(e.getKey(), e.getValue());
		}
		return out;
	}

	/** 90004: the tabs, tp "2" = fault categories, anything else = function categories. */
	Object tabs(Req r) {
		String tp = "2".equals(r.str("tp")) ? "2" : "1";
		JsonArray a = new JsonArray();
		for (JsonObject c : under("functions", "pid", "0", null)) {
			if (tp.equals(t(c, "tp"))) {
				a.add(of("id", t(c, "id"), "pid", "0", "name", t(c, "name"), "img", img(t(c, "img"), r), "fid", "",
						"type", "0", "sort", t(c, "sort"), "addtime", t(c, "addtime"), "isshow", "1", "tp", tp));
			}
		}
		return a;
	}

	/** 90005: the items of tab pid, with cid or tid ("0" for the other). */
	Object tabItems(Req r) {
		JsonObject c = find("functions", r.str("pid"));
		if (c == null || !"0".equals(t(c, "pid"))) {
			return Reply.fail("分类不存在");
		}
		JsonArray a = new JsonArray();
		for (JsonObject i : funcItems(t(c, "id"), r.str("mid"))) {
			JsonObject o = homeItem(i, t(c, "tp"), r);
			o.addProperty("type", i.has("tid") ? "1" : "2");
			a.add(o);
		}
		return a;
	}
}
