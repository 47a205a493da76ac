// Stands in for the app's own server (www., m. and gnet.news-site.example, and www.news.example for the MyGlobes about
// page, which the app shows from that host only): settings and folders, articles, tags, search, lists, index ticker,
// users, saved items, followed tags, comments SSO and the app's other posts. Content comes from stubs/server/data; users
// and what the app posts are kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Serves every host in HOSTS through the same routes and answers one request at a time, because
 * handle is synchronized. Content is read once from the data files and never changes while
 * running. Accounts, reads, saved items, alerts, redirects and posted logs live only in this
 * process, so a restart loses everything added since startup.
 */
final class AppServer implements HttpHandler {
	static final String[] HOSTS = {"www.news-site.example", "m.news-site.example", "gnet.news-site.example", "www.news.example"};
	private static final String W = "https://www.news-site.example/";
	private static final String UTF8 = "UTF-8";

	private static final class User {
		String id, email, pass, name, last, nick, hour = "", order = "";
		boolean valid, once, historyOff;
		final Map<String, boolean[]> alerts = new LinkedHashMap<>(); // tag id -> {email, push}
		final List<String> fav = new ArrayList<>(), history = new ArrayList<>();
	}

	private final JSONObject cfg, site;
	private final Map<String, JSONObject> arts = new LinkedHashMap<>(), folders = new LinkedHashMap<>(), writers = new LinkedHashMap<>();
	private final Map<String, String> tags = new LinkedHashMap<>(); // tag and writer ids -> names
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Set<String>> reads = new HashMap<>(); // reader -> articles read
	private final Map<String, String> redirects = new HashMap<>();
	private final List<String> posts = new ArrayList<>();
	private final LandaZoServer comments; // an article's responses are the comments it holds for the article's post

	AppServer(File dir, LandaZoServer comments) throws IOException, JSONException {
		this.comments = comments;
		cfg = read(dir, "config.json");
		site = read(dir, "site.json");
		for (JSONObject a : list(read(dir, "articles.json").getJSONArray("articles")))
			arts.put(a.getString("did"), a);
		for (JSONObject f : list(site.getJSONArray("folders")))
			folders.put(f.getString("id"), f);
		for (Iterator<String> i = site.getJSONObject("tags").keys(); i.hasNext(); ) {
			String id = i.next();
			tags.put(id, site.getJSONObject("tags").getString(id));
		}
		for (JSONObject w : list(site.getJSONArray("writers"))) {
			writers.put(w.getString("id"), w);
			tags.put(w.getString("id"), w.getString("name"));
		}
		for (JSONObject o : list(read(dir, "users.json").getJSONArray("users"))) {
			User u = add(o.getString("id"), o.getString("email"), o.getString("pass"), o.getString("name"), o.getString("last"), o.getString("nick"), o.getBoolean("valid"));
			for (String t : strings(o.getJSONArray("tags")))
				u.alerts.put(t, new boolean[]{true, false});
			u.fav.addAll(strings(o.getJSONArray("fav")));
		}
	}

	private User add(String id, String email, String pass, String name, String last, String nick, boolean valid) {
		User u = new User();
		u.id = id != null ? id : String.valueOf(users.keySet().stream().mapToInt(Integer::parseInt).max().orElse(70000) + 1);
		u.email = email;
		u.pass = pass;
		u.name = name;
		u.last = last;
		u.nick = nick;
		u.valid = valid;
		users.put(u.id, u);
		return u;
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath().toLowerCase(), type = "application/json; charset=utf-8";
		Object r;
		try {
			// Any name under /images/ or /media/ gets a 200 reply with generated bytes, so an
			// address for a picture or clip that does not exist never fails here as it would on a
			// real site.
			if (path.startsWith("/images/") || path.startsWith("/media/")) {
				boolean img = path.startsWith("/images/");
				send(ex, 200, img ? "image/png" : "audio/wav", img ? png(path) : wav());
				return;
			}
			if (path.startsWith("/news/m/") || path.equals("/news/article.aspx") || path.equals("/news/activate.aspx")) {
				r = page(path.replaceAll("^.*/|\\.aspx$", ""), p);
				type = "text/html; charset=utf-8";
			} else if (path.equals("/news/redirect.aspx")) {
				String to = redirects.containsKey(p.get("rid")) ? p.get("url") : null;
				if (to != null)
					ex.getResponseHeaders().set("Location", to);
				send(ex, to != null ? 302 : 404, type, new byte[0]);
				return;
			} else {
				r = api(path, p, ex.getRequestMethod());
				if (r instanceof String)
					type = "text/plain; charset=utf-8";
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(ex, r == null ? 404 : 200, type, String.valueOf(r == null ? "" : r).getBytes(StandardCharsets.UTF_8));
	}

	private Object api(String path, Map<String, String> p, String method) throws JSONException {
		User u = auth(p.get("user_id"), p.get("secret"));
		switch (path) {
			case "/apps/mf.ashx":
				if (method.equals("POST") || p.containsKey("did"))
					return article(p.get("did"), u, p.get("device"));
				if (p.containsKey("query"))
					return new JSONObject().put("results", new JSONObject().put("documents", new JSONObject().put("document", search(p.get("query")))));
				if (p.containsKey("tid") || p.containsKey("tagit"))
					return tagPage(p.containsKey("tid") ? p.get("tid") : idOf(p.get("tagit")), u);
				return "0".equals(p.get("fid")) ? home(u != null || auth(p.get("user"), p.get("secret")) != null) : folder(p.get("fid"));
			case "/apps/doc_instruments.ashx":
			case "/apps/lists.ashx":
				return lists(path.contains("instruments") ? "ticker" : p.get("type"));
			case "/news/login/applogin.ashx":
				return login(p);
			case "/news/login/userdata.ashx":
				return u == null ? new JSONObject() : status(u);
			case "/news/ashx_handlers/socialnetworks/connectusertosocialnetworkapp.ashx":
				return social(p);
			case "/news/login/spotssodata.ashx":
				u = auth(p.get("uid"), p.get("secret"));
				return u == null ? "" : u.email;
			case "/news/login/spothandler.ashx":
				u = users.get(p.get("user_id"));
				return u == null || p.get("codeA") == null ? null : codeB(p.get("codeA"), u.id, u.nick);
			case "/news/cache/userfavoritearticles.ashx":
				return favorites(users.get(p.get("userid")), p);
			case "/apps/history.ashx":
				return history(users.get(p.get("userid")), p);
			case "/apps/usertagiot.ashx":
				return userTags(users.get(p.get("userid")), p);
			case "/apps/alerts.ashx":
				return alerts(u, p);
			case "/apps/foldersorder.ashx":
				if ((u = users.get(p.get("userid"))) == null)
					return null;
				u.order = p.get("order");
				return "ok";
			case "/apps/piano.ashx":
				if ("true".equals(p.get("getuserref")))
					return "ref" + hash("piano|" + p.get("uid"));
				Set<String> read = reads.computeIfAbsent(p.get("uid"), k -> new HashSet<>());
				if ("true".equals(p.get("add")))
					read.add(p.get("did"));
				return String.valueOf(read.size());
			case "/apps/redirect.ashx":
				if (u == null)
					return null;
				String rid = hash("rid|" + u.id + "|" + redirects.size());
				redirects.put(rid, u.id);
				return rid;
			case "/apps/iap.ashx":
				posts.add(path + " " + p);
				// No store is here to verify a purchase token, so a purchase is never confirmed.
				return "create".equals(p.get("action")) ? new JSONObject().put("status", "failed").put("message", "purchase not verified") : "ok";
			case "/apps/log.ashx":
			case "/news/cache/pushstat.ashx":
			case "/news/cache/apperr.ashx":
				posts.add(path + " " + p);
				return "ok";
			default:
				return null;
		}
	}

	// ---- content

	private JSONObject home(boolean signedIn) throws JSONException {
		JSONArray ws = new JSONArray(), groups = new JSONArray(), side = new JSONArray();
		for (Iterator<String> i = cfg.keys(); i.hasNext(); ) {
			String k = i.next();
			Object v = cfg.get(k);
			if (k.equals("purchasepagepackageinsale")) // the sale is offered to signed-in readers
				v = String.valueOf(signedIn && "true".equals(v));
			if (!k.startsWith("_"))
				ws.put((v instanceof JSONObject ? new JSONObject(v.toString()) : new JSONObject().put("@link", v)).put("@name", k));
		}
		for (JSONObject f : folders.values()) {
			if (f.has("sub"))
				continue;
			JSONObject n = new JSONObject().put("@name", f.getString("name")).put("@id", f.getString("id"));
			for (String s : strings(f.optJSONArray("subs")))
				n.append("link", new JSONObject().put("@name", folders.get(s).getString("name")).put("@id", s).put("@extractFromSwipe", "true"));
			side.put(n);
		}
		ws.put(new JSONObject().put("@name", "sidemenu2020").put("node", side));
		for (JSONObject g : list(site.getJSONArray("home"))) {
			JSONObject o = new JSONObject().put("@title", g.optString("title")).put("@id", g.optString("id")).put("@format", g.optString("format"));
			if (folders.containsKey(g.optString("id")))
				o.put("@link", W + "news/home.aspx?fid=" + g.getString("id"));
			if (g.has("mivzak"))
				for (JSONObject m : list(site.getJSONArray("mivzakim")))
					o.append("mivzak", new JSONObject().put("@doc_id", m.get("id")).put("@related_article", m.get("did")).put("@time_to_show", m.get("h"))
							.put("title", m.get("t")).put("sub_title", "").put("text", m.get("x")));
			for (String d : strings(g.optJSONArray("docs"))) {
				String[] s = d.split(" ");
				o.append("document", s[0].equals("ad") ? new JSONObject().put("@format", "ad-unit").put("@name", s[1]).put("@url", "/standin/home_" + s[1]).put("@sizes", "[[300,250]]")
						: doc(arts.get(s[0]), s.length > 1 ? s[1] : ""));
			}
			groups.put(o);
		}
		JSONObject map = new JSONObject().put("group", new JSONObject().put("@android", "4.2.4").put("wsurl", ws));
		return new JSONObject().put("M", new JSONObject().put("map", map).put("group", groups));
	}

	private JSONObject folder(String fid) throws JSONException {
		JSONObject f = folders.get(fid), m = new JSONObject();
		if (f != null) {
			JSONArray subs = new JSONArray();
			for (String s : strings(f.optJSONArray("subs")))
				subs.put(group(s, ""));
			m.put("@name", f.getString("name")).put("group", new JSONArray().put(group(fid, "article.headline")));
			if (subs.length() > 0)
				m.put("sub_groups", new JSONObject().put("group", subs));
		}
		return new JSONObject().put("M", m);
	}

	private JSONObject group(String fid, String first) throws JSONException {
		JSONArray docs = new JSONArray();
		Set<String> in = new HashSet<>(strings(folders.get(fid).optJSONArray("subs")));
		in.add(fid);
		for (JSONObject a : arts.values())
			if (in.contains(a.getString("f")))
				docs.put(doc(a, docs.length() == 0 ? first : ""));
		return new JSONObject().put("@id", fid).put("@title", folders.get(fid).getString("name")).put("document", docs);
	}

	private JSONObject tagPage(String id, User u) throws JSONException {
		JSONObject m = new JSONObject();
		if (tags.containsKey(id)) {
			JSONArray docs = new JSONArray();
			for (JSONObject a : arts.values())
				if (id.equals(a.getString("a")) || strings(a.getJSONArray("tags")).contains(id))
					docs.put(doc(a, ""));
			m.put("@name", tags.get(id)).put("group", new JSONObject().put("@title", tags.get(id)).put("@tagit_id", id)
					.put("@registered", String.valueOf(u != null && u.alerts.containsKey(id)))
					.put("@sub_title", writers.containsKey(id) ? writers.get(id).getString("title") : "").put("document", docs));
		}
		return new JSONObject().put("M", m);
	}

	private String idOf(String name) {
		for (Map.Entry<String, String> e : tags.entrySet())
			if (e.getValue().equals(name))
				return e.getKey();
		return "";
	}

	private JSONArray search(String q) throws JSONException {
		JSONArray docs = new JSONArray();
		q = q.trim().toLowerCase();
		for (JSONObject a : arts.values()) {
			StringBuilder s = new StringBuilder(a.getString("t") + " " + a.getString("s") + " " + String.join(" ", strings(a.getJSONArray("x"))) + " " + tags.get(a.getString("a")));
			for (String t : strings(a.getJSONArray("tags")))
				s.append(' ').append(tags.get(t));
			if (!q.isEmpty() && s.toString().toLowerCase().contains(q))
				docs.put(doc(a, ""));
		}
		return docs;
	}

	private JSONObject doc(JSONObject a, String format) throws JSONException {
		String did = a.getString("did");
		JSONObject d = new JSONObject().put("@doc_id", did).put("@doctyp_id", a.has("clip") ? "56" : "1").put("@created_on", a.get("d")).put("@time", a.get("h"))
				.put("@format", format).put("@author", tags.get(a.getString("a"))).put("@canonical_folder_name", folders.get(a.getString("f")).get("name"))
				.put("title", a.get("t")).put("sub_title", a.get("s")).put("image", new JSONObject().put("@src", W + "images/" + did + ".png").put("@title", a.get("t")));
		JSONArray tl = new JSONArray();
		for (String t : strings(a.getJSONArray("tags")))
			tl.put(new JSONObject().put("@tagit_id", t).put("#text", tags.get(t)));
		if (tl.length() > 0)
			d.put("tagiot", new JSONObject().put("tagit", tl));
		if (a.has("pod"))
			d.put("@type", "podcast").put("podcast_name", a.getJSONObject("pod").get("name")).put("episode_name", a.getJSONObject("pod").get("ep"))
					.put("episode_url", W + "media/" + did + ".wav");
		if (a.has("ext"))
			d.put("@external", "true").put("@target", a.get("ext"));
		if (a.has("clip"))
			d.put("@video", "true").put("video", new JSONObject().put("@url", W + "media/" + did + ".wav").put("@image", W + "images/" + did + ".png")
					.put("@counter", W + "apps/log.ashx?t=tv&did=" + did));
		return d;
	}

	private JSONObject article(String did, User u, String device) throws JSONException {
		JSONObject a = arts.get(did);
		if (a == null)
			return new JSONObject();
		Set<String> read = reads.computeIfAbsent(u != null ? u.id : "device:" + device, k -> new HashSet<>());
		boolean before = !read.add(did), in = u != null && u.valid;
		if (u != null && !u.historyOff) {
			u.history.remove(did);
			u.history.add(0, did);
		}
		String status = in ? "lgdin" : "anon", f = a.getString("f"), w = a.getString("a");
		JSONObject d = doc(a, "").put("@language", "he").put("@status", "published").put("@canonical_folder", f).put("@canonical_folder_id", f).put("@nodes", f)
				.put("@modified_on", a.get("d") + " " + a.get("h")).put("@responses", String.valueOf(comments.count(did))).put("@usertype", status).put("@usertype_dfp", in ? "registered" : "guest")
				.put("@usertype_piano", status).put("@usertype_chartbeat", status).put("@paywall", in ? "yes" : "no").put("@paywall_counter", String.valueOf(read.size()))
				.put("@user_read_doc", before ? "yes" : "no").put("@is_validated", in ? "yes" : "no").put("@is_free", String.valueOf(a.optBoolean("free")))
				.put("@is_podcast", String.valueOf(a.has("pod"))).put("f7", tags.get(w));
		StringBuilder text = new StringBuilder();
		for (String x : strings(a.getJSONArray("x")))
			text.append("<p>").append(x).append("</p>");
		int n = 0;
		for (String pic : strings(a.optJSONArray("pics")))
			text.append("<p><img src=\"").append(W).append("images/").append(did).append('-').append(++n).append(".png\" alt=\"").append(pic).append("\"></p>");
		d.put("text", text).put("android_text_block", "<p>" + a.getJSONArray("x").getString(0) + "</p>");
		if (a.has("pod")) // a podcast article is a whole page whose button plays the episode through the app's bridge
			d.put("full_text", "<html><head>article_css<script>function play(){app.playPodcast(" + JSONObject.quote(d.getString("episode_url")) + ","
					+ JSONObject.quote(a.getString("t")) + "," + JSONObject.quote(did) + ")}</script></head><body><h1>" + a.get("t") + "</h1><p>"
					+ a.getJSONObject("pod").get("ep") + "</p><button onclick=\"play()\">האזנה</button>" + text + "</body></html>");
		JSONArray t = new JSONArray();
		for (String id : strings(a.getJSONArray("tags")))
			t.put(new JSONObject().put("@id", id).put("@simplified", tags.get(id)).put("@nodes", f).put("#text", tags.get(id)));
		d.put("tagiot", new JSONObject().put("tagit", t));
		if (t.length() > 0)
			d.put("cluster_tagit", new JSONObject().put("@id", t.getJSONObject(0).get("@id")).put("#text", t.getJSONObject(0).get("#text")));
		d.put("writers_tagiot", new JSONObject().put("tagit", new JSONObject().put("@id", w).put("@title", tags.get(w)).put("@f4", tags.get(w))));
		return new JSONObject().put("document", d);
	}

	private String lists(String type) throws JSONException {
		StringBuilder s = new StringBuilder();
		if ("ticker".equals(type) || "instruments".equals(type))
			for (JSONArray i : arrays(site.getJSONArray("instruments")))
				s.append(type.equals("ticker") ? i.get(2) + "," + i.get(0) + ",0,0," + i.get(3) + "," + i.get(4) + "," + enc(i.getString(1)) : i.get(0) + "," + i.get(1)).append('\n');
		else if ("writers".equals(type))
			for (JSONObject w : writers.values())
				s.append(w.get("id")).append(';').append(w.get("name")).append(';').append(w.get("title")).append('\n');
		else if ("tagiot".equals(type) || "popular".equals(type))
			for (String id : type.equals("popular") ? strings(site.getJSONArray("popular")) : strings(site.getJSONObject("tags").names()))
				s.append(id).append('|').append(tags.get(id)).append('\n');
		else
			return null;
		return s.toString();
	}

	private String page(String name, Map<String, String> p) throws JSONException {
		StringBuilder b = new StringBuilder();
		String title;
		JSONObject a = arts.get(p.get("did"));
		if (name.equals("article") && a != null) {
			title = a.getString("t");
			for (String x : strings(a.getJSONArray("x")))
				b.append("<p>").append(x).append("</p>");
		} else if (name.equals("activate")) {
			User u = users.get(p.get("uid"));
			if (u == null || !hash("activate|" + u.id).equals(p.get("code")))
				return null;
			u.valid = true;
			title = "החשבון אומת";
			b.append(u.email);
		} else if (name.equals("finance") || name.equals("instrument")) {
			title = "שוק ההון";
			for (JSONArray i : arrays(site.getJSONArray("instruments")))
				if (name.equals("finance") || i.getString(0).equals(p.get("iid")))
					b.append("<p>").append(i.get(1)).append(' ').append(i.get(3)).append(" (").append(i.get(4)).append("%)</p>");
		} else if (name.equals("mivzakim")) {
			title = "מבזקים";
			for (JSONObject m : list(site.getJSONArray("mivzakim")))
				b.append("<p>").append(m.get("h")).append(' ').append(m.get("t")).append("</p>");
		} else if (site.getJSONObject("pages").has(name)) {
			JSONArray pg = site.getJSONObject("pages").getJSONArray(name);
			title = pg.getString(0);
			b.append("<p>").append(pg.get(1)).append("</p>");
		} else
			return null;
		return "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + b + "</body></html>";
	}

	// ---- users

	private User auth(String id, String secret) {
		User u = id == null ? null : users.get(id);
		return u != null && secret(u).equals(secret) ? u : null;
	}

	private static String secret(User u) {
		return hash("secret|" + u.id);
	}

	private Object login(Map<String, String> p) throws JSONException {
		String action = String.valueOf(p.get("action")), email = String.valueOf(p.get("email")).trim().toLowerCase();
		User u = null;
		for (User x : users.values())
			if (x.email.equals(email))
				u = x;
		JSONObject r = new JSONObject();
		switch (action.toLowerCase()) {
			case "signin":
				return u != null && u.pass.equals(p.get("password")) ? loginReply(u) : r.put("success", "false").put("message", "דוא\"ל או סיסמה שגויים");
			case "register":
				if (u != null)
					return r.put("success", "false").put("message", "כתובת הדוא\"ל כבר רשומה");
				if (!email.contains("@") || String.valueOf(p.get("password")).length() < 3)
					return r.put("success", "false").put("message", "פרטים לא תקינים");
				u = add(null, email, p.get("password"), email.substring(0, email.indexOf('@')), "", "", false);
				mail(u);
				return loginReply(u);
			case "forgetpassword":
				if (u == null)
					return r.put("success", "false").put("message", "כתובת הדוא\"ל אינה רשומה");
				// The reminder is only printed to standard output instead of being mailed, so this
				// flow can be followed only in this server's console.
				System.out.println("[standin] password reminder for " + u.email);
				return r.put("success", "true");
			case "check_validation":
			case "emailvalidation":
				u = auth(p.get("userId"), p.get("secret"));
				if (u != null && !action.equals("check_validation"))
					mail(u);
				return String.valueOf(u != null && (u.valid || !action.equals("check_validation")));
			case "updatedetails":
				if ((u = users.get(p.get("user_id"))) == null)
					return null;
				for (User x : users.values())
					if (x != u && !x.nick.isEmpty() && x.nick.equalsIgnoreCase(p.get("nick_name")))
						return "error nick name";
				u.name = p.get("first_name");
				u.last = p.get("last_name");
				u.nick = p.get("nick_name");
				return "success";
			default:
				return null;
		}
	}

	private void mail(User u) {
		// Prints the activation link to standard output instead of mailing it; the code is the
		// same hash that page checks before it marks the account valid.
		System.out.println("[standin] activation link for " + u.email + ": " + W + "news/activate.aspx?uid=" + u.id + "&code=" + hash("activate|" + u.id));
	}

	private JSONObject loginReply(User u) throws JSONException {
		return new JSONObject().put("loginid", u.id).put("secret", secret(u)).put("username", u.name).put("lastname", u.last).put("nickname", u.nick)
				.put("email", u.email).put("success", "true").put("message", "").put("attributes", "").put("userType", "lgdin")
				.put("paywallCounter", String.valueOf(reads.getOrDefault(u.id, new HashSet<>()).size())).put("isValidate", u.valid);
	}

	private JSONObject social(Map<String, String> p) throws JSONException {
		String email = String.valueOf(p.get("providerEmail")).trim().toLowerCase();
		User u = null;
		for (User x : users.values())
			if (x.email.equals(email))
				u = x;
		if (u == null && email.contains("@"))
			u = add(null, email, hash("social|" + p.get("providerUId")), String.valueOf(p.get("providerFirstName")), String.valueOf(p.get("providerLastName")), "", true);
		return u == null ? new JSONObject() : loginReply(u);
	}

	private JSONObject status(User u) throws JSONException {
		JSONArray alerts = new JSONArray();
		for (Map.Entry<String, boolean[]> e : u.alerts.entrySet())
			alerts.put(new JSONObject().put("id", e.getKey()).put("tagit_id", e.getKey()).put("expression", tags.get(e.getKey()))
					.put("email", e.getValue()[0]).put("push", e.getValue()[1]));
		String type = u.valid ? "lgdin" : "anon";
		return new JSONObject().put("isValidated", u.valid).put("userType", type).put("userType_dfp", u.valid ? "registered" : "guest")
				.put("userType_piano", type).put("userType_chartbeat", type).put("googleplay_product_id", "").put("user_profiles", "")
				.put("b2b_organization", "").put("user_name", u.name).put("last_name", u.last).put("nick_name", u.nick)
				.put("alerts_and_details", new JSONObject().put("alerts", alerts).put("details", new JSONObject().put("send_once_a_day", u.once).put("send_hour", u.hour)));
	}

	private Object favorites(User u, Map<String, String> p) throws JSONException {
		if (u == null)
			return null;
		String item = p.get("itemid");
		if ("true".equals(p.get("setItem"))) {
			if (!u.fav.remove(item) && arts.containsKey(item))
				u.fav.add(0, item);
			return String.valueOf(u.fav.contains(item));
		}
		JSONObject g = new JSONObject().put("@title", "").put("document", new JSONArray());
		if (u.fav.isEmpty()) {
			// Nothing saved: the most read articles instead.
			List<String> top = new ArrayList<>(arts.keySet());
			top.sort((x, y) -> count(y) - count(x));
			for (String d : top.subList(0, 3))
				g.append("document", doc(arts.get(d), ""));
			g.put("source", "mostpopular");
		} else
			for (String d : u.fav)
				g.append("document", doc(arts.get(d), ""));
		return new JSONObject().put("M", new JSONObject().put("@name", "").put("group", g));
	}

	private int count(String did) {
		int n = 0;
		for (Set<String> r : reads.values())
			n += r.contains(did) ? 1 : 0;
		return n;
	}

	private JSONObject history(User u, Map<String, String> p) throws JSONException {
		if (u == null)
			return new JSONObject();
		String item = p.get("itemid");
		if ("true".equals(p.get("setItem")) && arts.containsKey(item) && !u.historyOff) {
			u.history.remove(item);
			u.history.add(0, item);
		}
		if ("true".equals(p.get("removefromhistory")))
			u.history.remove(item);
		if ("true".equals(p.get("removeallhistory")))
			u.history.clear();
		if (p.containsKey("suspend"))
			u.historyOff = "true".equals(p.get("suspend"));
		JSONArray items = new JSONArray();
		for (String d : u.history) {
			JSONObject a = arts.get(d);
			String t = strings(a.getJSONArray("tags")).isEmpty() ? "" : a.getJSONArray("tags").getString(0);
			items.put(new JSONObject().put("did", d).put("DocType", "1").put("created_on", a.get("d")).put("Title", a.get("t")).put("f62", "")
					.put("Author", tags.get(a.getString("a"))).put("MobileImgSrc", W + "images/" + d + ".png").put("tagit_title", t.isEmpty() ? "" : tags.get(t))
					.put("tagit_id", t).put("NodeName", folders.get(a.getString("f")).get("name")));
		}
		return new JSONObject().put("disabled", u.historyOff).put("items", items);
	}

	private Object userTags(User u, Map<String, String> p) throws JSONException {
		if (u == null)
			return null;
		if ("ext".equals(p.get("list"))) {
			JSONArray r = new JSONArray();
			for (Map.Entry<String, boolean[]> e : u.alerts.entrySet())
				r.put(new JSONObject().put("name", tags.get(e.getKey())).put("id", e.getKey()).put("push", e.getValue()[1] ? 1 : 0));
			return r;
		}
		if ("articles".equals(p.get("list"))) {
			JSONArray groups = new JSONArray();
			for (String id : u.alerts.keySet())
				groups.put(tagPage(id, u).getJSONObject("M").getJSONObject("group"));
			return new JSONObject().put("M", new JSONObject().put("group", groups));
		}
		for (String id : String.valueOf(p.get("tagit")).split(","))
			if ("delete".equals(p.get("action")))
				u.alerts.remove(id);
			else if (tags.containsKey(id))
				u.alerts.putIfAbsent(id, new boolean[]{true, false});
		return "ok";
	}

	private String alerts(User u, Map<String, String> p) {
		if (u == null)
			return null;
		if ("set".equals(p.get("mode"))) {
			u.once = "true".equals(p.get("send_once_a_day"));
			u.hour = String.valueOf(p.get("send_hour"));
			return "ok";
		}
		String id = p.get("tagit_id");
		// a channel removed from an alert that is gone (the app sends its requests in parallel) does not bring it back
		if ("true".equals(p.get("delete")) || !tags.containsKey(id) || p.get("add") == null && !u.alerts.containsKey(id)) {
			u.alerts.remove(id);
			return "ok";
		}
		boolean[] a = u.alerts.computeIfAbsent(id, k -> new boolean[2]);
		for (String k : new String[]{"add", "remove"})
			for (String what : String.valueOf(p.get(k)).split(","))
				if (what.equals("email") || what.equals("push"))
					a[what.equals("email") ? 0 : 1] = k.equals("add");
		return "ok";
	}

	/** The comments SSO code B for code A and a user: code A, user id and nickname, signed. */
	public static String codeB(String codeA, String userId, String nick) {
		String body = Base64.getUrlEncoder().withoutPadding().encodeToString((codeA + "|" + userId + "|" + nick).getBytes(StandardCharsets.UTF_8));
		return body + "." + hash("sso|" + body);
	}

	// ---- plumbing

	static String hash(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(("standin|" + s).getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.substring(0, 24);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		String q = ex.getRequestURI().getRawQuery(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String s : ((q == null ? "" : q) + "&" + body).split("&"))
			if (!s.isEmpty()) {
				int i = s.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? s : s.substring(0, i), UTF8), i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), UTF8));
			}
		return p;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
			ex.getResponseBody().write(b);
	}

	// A solid placeholder picture whose colour follows its name.
	private static byte[] png(String path) throws IOException {
		int[] colours = {0x3F6FB5, 0x2E8B57, 0xB5533F, 0x8A5DB5, 0xB58A2E, 0x3F9FB5};
		BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
		int c = colours[Math.floorMod(path.hashCode(), colours.length)];
		for (int y = 0; y < 180; y++)
			for (int x = 0; x < 320; x++)
				img.setRGB(x, y, c);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// A minute of silence (8 kHz, 8-bit mono WAV) for podcast and clip addresses.
	private static byte[] wav() {
		int n = 8000 * 60;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		while (b.hasRemaining())
			b.put((byte) 0x80);
		return b.array();
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, UTF8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject read(File dir, String name) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> r = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			r.add(a.getJSONObject(i));
		return r;
	}

	private static List<JSONArray> arrays(JSONArray a) throws JSONException {
		List<JSONArray> r = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			r.add(a.getJSONArray(i));
		return r;
	}

	private static List<String> strings(JSONArray a) throws JSONException {
		List<String> r = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			r.add(a.getString(i));
		return r;
	}
}
