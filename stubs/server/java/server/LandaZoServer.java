// Stands in for the comments SDK's server (the host of landaZo.core.BuildConfig.ENV_URL): spot config, guest and SSO users
// by the authorization token, conversations per post (pages, replies, threads, votes, delete, report, share, the filter
// tab with its sort options), muted users and events, the comments and replies users write and edit, and whom they can
// mention; the typing call is answered and not kept. A comment under moderation (pending, rejected) is shown to its writer
// alone. The seed comes from stubs/server/data/comments.json; changes are kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LandaZoServer implements HttpHandler {
	static final String HOST = "mobile-gw.spot.im";
	private static final int REPLIES = 2; // replies sent under each comment of a page

	private static final class User {
		final String id;
		String name;
		final boolean registered;
		final Set<String> muted = new HashSet<>();

		User(String id, String name, boolean registered) {
			this.id = id;
			this.name = name;
			this.registered = registered;
		}
	}

	private static final class Comment {
		String id, post, user, parent, root, text, status;
		int depth;
		long time;
		boolean deleted, edited;
		JSONObject labels;
		final Map<String, Integer> votes = new HashMap<>(); // user id -> 1 or -1
		final Map<String, String> reports = new HashMap<>(); // user id -> reason
		final List<Comment> replies = new ArrayList<>();
	}

	private final JSONObject spots, config;
	private final JSONArray tabs;
	private final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>(); // code A -> the token it was given to
	private final Map<String, List<Comment>> posts = new HashMap<>();
	private final Map<String, Comment> comments = new HashMap<>();
	private final Map<String, String> pages = new HashMap<>(); // post -> the host app's page
	private final List<String> events = new ArrayList<>();
	private int serial;

	LandaZoServer(File dir) throws IOException, JSONException {
		JSONObject d = new JSONObject(new String(Files.readAllBytes(new File(dir, "comments.json").toPath()), StandardCharsets.UTF_8));
		spots = d.getJSONObject("spots");
		config = d.getJSONObject("config");
		tabs = d.getJSONArray("tabs");
		for (Iterator<String> i = d.getJSONObject("users").keys(); i.hasNext(); ) {
			String id = i.next();
			users.put(id, new User(id, d.getJSONObject("users").getString(id), true));
		}
		for (Iterator<String> i = d.getJSONObject("posts").keys(); i.hasNext(); ) {
			String post = i.next();
			JSONArray a = d.getJSONObject("posts").getJSONArray(post);
			for (int k = 0; k < a.length(); k++)
				conversation(post).add(seed(a.getJSONObject(k), post, null));
		}
	}

	private Comment seed(JSONObject o, String post, Comment parent) throws JSONException {
		Comment c = new Comment();
		c.id = o.getString("id");
		c.post = post;
		c.user = o.getString("u");
		c.text = o.getString("x");
		c.time = o.getLong("t");
		c.status = o.optString("s", null);
		c.parent = parent == null ? null : parent.id;
		c.root = parent == null ? c.id : parent.root;
		c.depth = parent == null ? 0 : parent.depth + 1;
		int up = o.optInt("up"), down = o.optInt("down");
		for (int k = 0; k < up + down; k++)
			c.votes.put("voter" + k, k < up ? 1 : -1);
		comments.put(c.id, c);
		JSONArray re = o.optJSONArray("re");
		for (int k = 0; re != null && k < re.length(); k++)
			c.replies.add(seed(re.getJSONObject(k), post, c));
		return c;
	}

	private List<Comment> conversation(String post) {
		return posts.computeIfAbsent(post, k -> new ArrayList<>());
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String token = ex.getRequestHeaders().getFirst("authorization"), post = ex.getRequestHeaders().getFirst("x-post-id");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q = ex.getRequestURI().getRawQuery();
		if (!tokens.containsKey(token)) // a missing or unknown token gets a new guest
			tokens.put(token = AppServer.hash("token|" + ++serial), new User("guest" + serial, "", false));
		Map<String, String> p = new HashMap<>();
		for (String s : (q == null ? "" : q).split("&"))
			if (s.contains("="))
				p.put(s.substring(0, s.indexOf('=')), URLDecoder.decode(s.substring(s.indexOf('=') + 1), "UTF-8"));
		Object r;
		int code = 200;
		try {
			r = api(ex.getRequestURI().getPath(), p, body.isEmpty() ? new JSONObject() : new JSONObject(body), token, post);
			code = r == null ? 404 : 200;
		} catch (JSONException | IllegalArgumentException e) {
			r = new JSONObject().toString();
			code = 400;
		}
		byte[] b = String.valueOf(r == null ? "" : r).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("authorization", token);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
			ex.getResponseBody().write(b);
	}

	private Object api(String path, Map<String, String> p, JSONObject in, String token, String post) throws JSONException {
		User u = tokens.get(token);
		Comment c;
		switch (path) {
			case "/config/get":
				JSONObject spot = spots.optJSONObject(String.valueOf(p.get("spot_id")));
				if (spot == null)
					return null;
				JSONObject cfg = new JSONObject(config.toString());
				for (Iterator<String> i = spot.keys(); i.hasNext(); ) {
					String k = i.next();
					cfg.getJSONObject("init").put(k, spot.get(k));
				}
				return cfg;
			case "/user/data":
				return user(u, u);
			case "/user/sso/start":
				String a = AppServer.hash("codeA|" + token + "|" + ++serial);
				codes.put(a, token);
				return new JSONObject().put("code_a", a).put("success", true);
			case "/user/sso/complete":
				return complete(in.getString("code_b"), token);
			case "/user/logout":
				tokens.remove(token);
				return "";
			case "/user/mute":
				u.muted.add(in.getString("user_id"));
				return "";
			case "/ads/config":
				return new JSONObject().put("tags", new JSONArray());
			case "/ads/ab-test-groups":
				return new JSONArray();
			case "/event":
				events.add(in.optString("type") + " " + in.optString("post_id") + " " + u.id);
				return "";
			case "/conversation/read":
				return read(post, in, u);
			case "/conversation/tab/metadata":
				JSONArray r = new JSONArray(tabs.toString());
				for (int k = 0; k < r.length(); k++)
					r.getJSONObject(k).put("count", count(post, u));
				return r;
			case "/conversation/extract-data":
				pages.put(post, in.getString("url"));
				return "";
			case "/conversation/comment/rank":
				c = comment(in);
				String op = in.getString("operation");
				if (op.startsWith("toggle"))
					c.votes.remove(u.id);
				else
					c.votes.put(u.id, op.equals("like") ? 1 : -1);
				return new JSONObject().put("success", true);
			case "/conversation/comment/delete":
				own(in, u).deleted = true;
				return new JSONObject().put("success", true);
			case "/conversation/comment/create":
				Comment parent = in.has("parent_id") ? comment(new JSONObject().put("message_id", in.getString("parent_id"))) : null;
				c = seed(new JSONObject().put("id", "n" + ++serial).put("u", u.id).put("t", System.currentTimeMillis() / 1000).put("x", text(in)), post, parent);
				(parent == null ? conversation(post) : parent.replies).add(c);
				users.putIfAbsent(u.id, u); // a guest who writes is known as the comment's writer
				return written(c, in, u);
			case "/conversation/comment/edit":
				c = own(in, u);
				c.text = text(in);
				c.edited = true;
				return written(c, in, u);
			case "/conversation/typing":
				return "";
			case "/user/mentions":
				JSONArray found = new JSONArray();
				for (User named : users.values())
					if (named.registered && named != u && named.name.toLowerCase().contains(p.getOrDefault("query", "").toLowerCase()))
						found.put(user(named, u));
				return found;
			case "/conversation/comment/report":
				comment(in).reports.put(u.id, in.has("reasons") ? in.getJSONObject("reasons").getString("reported_type") : "");
				return "";
			case "/conversation/comment/share":
				c = comment(in);
				return new JSONObject().put("reference", "https://www.news-site.example/news/article.aspx?did=" + c.post + "#comment-" + c.id);
			default:
				return null;
		}
	}

	private Comment comment(JSONObject in) throws JSONException {
		Comment c = comments.get(in.getString("message_id"));
		if (c == null)
			throw new IllegalArgumentException("no such comment");
		return c;
	}

	private Comment own(JSONObject in, User u) throws JSONException {
		Comment c = comment(in);
		if (!c.user.equals(u.id))
			throw new IllegalArgumentException("not the writer");
		return c;
	}

	private static String text(JSONObject in) throws JSONException {
		String text = in.getJSONArray("content").getJSONObject(0).getString("text");
		if (text.trim().isEmpty())
			throw new IllegalArgumentException("empty comment");
		return text;
	}

	// The comment as stored, with its labels and writer.
	private JSONObject written(Comment c, JSONObject in, User u) throws JSONException {
		c.labels = in.optJSONObject("labels");
		return new JSONObject().put("comment", json(c, u, order("best"), 0, 0, new HashMap<>())).put("user", user(u, u));
	}

	// Only a code B that the app's server signed, for a code A given to this token, logs the token's holder in.
	private JSONObject complete(String codeB, String token) throws JSONException {
		String[] s = new String(Base64.getUrlDecoder().decode(codeB.substring(0, Math.max(codeB.indexOf('.'), 0))), StandardCharsets.UTF_8).split("\\|", 3);
		if (s.length < 3 || !token.equals(codes.get(s[0])) || !AppServer.codeB(s[0], s[1], s[2]).equals(codeB))
			throw new IllegalArgumentException("code B refused");
		codes.remove(s[0]);
		User u = users.computeIfAbsent("app" + s[1], id -> new User(id, s[2], true));
		u.name = s[2];
		tokens.put(token, u);
		return new JSONObject().put("user", user(u, u)).put("success", true);
	}

	private JSONObject read(String post, JSONObject in, User u) throws JSONException {
		Comment thread = comments.get(in.optString("thread_comment_id"));
		List<Comment> all = shown(thread != null ? Collections.singletonList(thread) : in.has("parent_id") ? comment(new JSONObject().put("message_id", in.getString("parent_id"))).replies : conversation(post), u);
		String sort = in.optString("sort_by", "best");
		Comparator<Comment> order = order(sort);
		int offset = Math.min(in.optInt("offset"), all.size()), end = Math.min(offset + in.optInt("count", 16), all.size());
		JSONArray page = new JSONArray();
		Map<String, User> authors = new HashMap<>();
		for (Comment c : sorted(all, order).subList(offset, end))
			page.put(json(c, u, order, in.optInt("depth", 2) - 1, thread != null ? in.optInt("count", 16) : REPLIES, authors));
		JSONObject people = new JSONObject();
		for (User a : authors.values())
			people.put(a.id, user(a, u));
		JSONObject conv = new JSONObject().put("conversation_id", in.getString("conversation_id")).put("comments", page).put("has_next", end < all.size())
				.put("offset", end).put("max_depth", 2).put("messages_count", count(post, u)).put("sort_by", sort);
		JSONObject r = new JSONObject().put("conversation", conv).put("users", people).put("user", user(u, u));
		return pages.containsKey(post) ? r.put("extract_data", new JSONObject().put("url", pages.get(post))) : r;
	}

	private JSONObject json(Comment c, User viewer, Comparator<Comment> order, int levels, int replies, Map<String, User> authors) throws JSONException {
		authors.put(c.user, users.get(c.user));
		int up = 0, down = 0, total = 0;
		for (int v : c.votes.values())
			if (v > 0)
				up++;
			else
				down++;
		for (Comment d : comments.values())
			total += c.id.equals(d.root) && d != c ? 1 : 0;
		JSONObject o = new JSONObject().put("id", c.id).put("user_id", c.user).put("parent_id", c.parent).put("root_comment", c.root).put("depth", c.depth)
				.put("content", new JSONArray().put(new JSONObject().put("type", "text").put("id", c.id + "-text").put("text", c.deleted ? "" : c.text)))
				.put("written_at", c.time).put("time", c.time).put("deleted", c.deleted).put("published", c.status == null).put("status", c.deleted ? "deleted" : c.status)
				.put("rank", new JSONObject().put("ranks_up", up).put("ranks_down", down).put("ranked_by_current_user", c.votes.getOrDefault(viewer.id, 0)))
				.put("replies_count", c.replies.size()).put("total_replies_count", c.depth == 0 ? total : c.replies.size());
		int shown = levels > 0 ? Math.min(replies, c.replies.size()) : 0;
		for (Comment r : sorted(c.replies, order).subList(0, shown))
			o.append("replies", json(r, viewer, order, levels - 1, replies, authors));
		o.put("edited", c.edited).put("labels", c.labels);
		return o.put("offset", shown).put("has_next", shown < c.replies.size());
	}

	private static List<Comment> shown(Collection<Comment> list, User viewer) {
		List<Comment> r = new ArrayList<>();
		for (Comment c : list)
			if (c.status == null || c.user.equals(viewer.id))
				r.add(c);
		return r;
	}

	/** The comments of the post that every reader sees. */
	synchronized int count(String post) {
		return count(post, new User("", "", false));
	}

	private int count(String post, User viewer) {
		int n = 0;
		for (Comment c : shown(comments.values(), viewer))
			n += c.post.equals(post) && !c.deleted ? 1 : 0;
		return n;
	}

	private static Comparator<Comment> order(String sort) {
		Comparator<Comment> newest = Comparator.comparingLong((Comment c) -> c.time).reversed();
		if (sort.equals("newest") || sort.equals("oldest"))
			return sort.equals("newest") ? newest : newest.reversed();
		return Comparator.comparingInt((Comment c) -> -c.votes.values().stream().mapToInt(Integer::intValue).sum()).thenComparing(newest);
	}

	private static List<Comment> sorted(List<Comment> list, Comparator<Comment> order) {
		List<Comment> r = new ArrayList<>(list);
		r.sort(order);
		return r;
	}

	private static JSONObject user(User a, User viewer) throws JSONException {
		return new JSONObject().put("id", a.id).put("display_name", a.name).put("registered", a.registered).put("is_muted", viewer.muted.contains(a.id));
	}
}
