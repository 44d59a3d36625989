/*
 * Stand-in for the Jihe app's backend (the real server is not available). It serves, on localhost only, the 30 API
 * paths the app's request classes call (leapp/..., order/client/..., pushmsg/push.report.post) with in-memory
 * state: sessions keyed on the uuid header, validation codes, users and profiles,
 * avatars, likes/wants, feedback, baoliao (deal tips), orders and push client ids. Seed data (cities, hotel groups,
 * price bands, brands, hotels, topics, promotions, recommendations, adverts, links) comes from backend-data.json on
 * the class path. It also serves a tiny HTML page for /h5/* and a tiny PNG (or the uploaded image) for /img/*.
 * Requests: POST, form field "data" = JSON, or multipart/form-data for the two uploads. Replies: JSON envelope
 * {sc, loginStatus, userid, data}; sc "0" = success, "1" bad request, "2" not logged in, "3" not found, "4" refused.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

	private static final long DAY = 86400000L;
	/** Time an order waits for payment before it closes. */
	private static final long PAY_TIME = 30 * 60 * 1000L;
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	private final Random random = new Random();

	// seed data
	private JsonObject seed, links;
	private final Map<String, JsonObject> hotels = new LinkedHashMap<>(), promotions = new LinkedHashMap<>(),
			topics = new LinkedHashMap<>(), adverts = new LinkedHashMap<>();

	// state
	private final Map<String, String> sessions = new HashMap<>();   // uuid -> userid
	private final Map<String, String> codes = new HashMap<>();      // phone -> validation code
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, JsonObject> orders = new LinkedHashMap<>();
	private final Map<String, String> orderOwner = new HashMap<>();
	private final List<Exhibit> exhibits = new ArrayList<>();
	private final List<String> feedback = new ArrayList<>();
	private final Map<String, String> pushCids = new HashMap<>();   // uuid -> cid
	private final Map<String, byte[]> images = new HashMap<>();     // /img/up/<name> -> bytes
	private int seq;

	static class User {
		String id, phone, wxid, nickname, realname, city, headimgurl;
		final List<String> been = new ArrayList<>(), want = new ArrayList<>(), like = new ArrayList<>();
	}

	static class Exhibit {
		String owner;
		JsonObject item;
	}

	static class Fail extends RuntimeException {
		final String sc;

		Fail(String sc) {
			super(sc);
			this.sc = sc;
		}
	}

	/** One API call: session uuid, logged-in user (or null), data JSON and multipart parts. */
	static class Call {
		String uuid;
		User user;
		JsonObject data;
		Map<String, byte[]> parts;
	}

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		loadSeed();
	}

	public static BackendServer start(int port) {
		try {
			BackendServer s = new BackendServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://localhost:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Jihe stand-in backend at " + s.baseUrl());
		Thread.currentThread().join();
	}

	/** The last validation code issued for this phone (null if none is pending). */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** Marks an order paid, as the payment callback would. */
	public synchronized void markPaid(String orderId) {
		JsonObject o = orders.get(orderId);
		if (o == null)
			throw new IllegalArgumentException("unknown order " + orderId);
		o.addProperty("status", 5);
		o.addProperty("statedesc", "已支付");
		o.remove("countDown");
	}

	/** Sets the time an unpaid order has left to pay, as if it had been placed earlier. */
	public synchronized void payTimeLeft(String orderId, long millis) {
		JsonObject o = orders.get(orderId);
		if (o == null)
			throw new IllegalArgumentException("unknown order " + orderId);
		o.addProperty("localExpiretime", System.currentTimeMillis() + millis);
	}

	/** The push client id last reported from this uuid (null if none). */
	public synchronized String pushCid(String uuid) {
		return pushCids.get(uuid);
	}

	/** Takes every advert off the start page: le.init.config then serves an empty advert list. */
	public synchronized void hideAdverts() {
		for (JsonObject a : adverts.values())
			a.remove("showLoc");
	}

	/** All feedback texts received, oldest first. */
	public synchronized List<String> feedback() {
		return new ArrayList<>(feedback);
	}

	/** The editors' verdict on the baoliao with this title ("1" passed, "2" refused); proId links a passed one. */
	public synchronized void confirmExhibit(String title, String status, String info, String proId) {
		for (Exhibit x : exhibits)
			if (title.equals(s(x.item, "title"))) {
				x.item.addProperty("confirmStatus", status);
				x.item.addProperty("info", info);
				if (proId != null) {
					x.item.addProperty("proId", proId);
					x.item.add("shareInfo", promShare(need(promotions.get(proId))));
				}
			}
	}

	// ---------------------------------------------------------------- seed

	private void loadSeed() throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
			if (in == null)
				throw new IOException("backend-data.json not on the class path");
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			seed = JsonParser.parseString(text.replace("${base}", "http://localhost:" + getPort())).getAsJsonObject();
		}
		links = seed.getAsJsonObject("dataLinks");
		for (JsonElement e : seed.getAsJsonArray("hotels"))
			hotels.put(s(e.getAsJsonObject(), "hotelId"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("promotions"))
			promotions.put(s(e.getAsJsonObject(), "proid"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("topics"))
			topics.put(s(e.getAsJsonObject(), "topicId"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("adverts"))
			adverts.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("baoliao")) {
			JsonObject b = e.getAsJsonObject().deepCopy();
			b.addProperty("createTime", String.valueOf(today + b.remove("createDays").getAsLong() * DAY));
			b.addProperty("confirmStatus", "1");
			b.addProperty("info", "已确认");
			b.add("shareInfo", promShare(promotions.get(s(b, "proId"))));
			Exhibit x = new Exhibit();
			x.item = b;
			exhibits.add(x);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/h5/")) {
				String q = ex.getRequestURI().getQuery();
				String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Jihe</title></head><body><h1>"
						+ path.substring(4) + "</h1><p>" + (q == null ? "" : q.replace("<", "&lt;")) + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				byte[] img;
				synchronized (this) {
					img = images.get(path.substring(5));
				}
				send(ex, 200, img != null ? "image/jpeg" : "image/png", img != null ? img : PNG);
			} else {
				byte[] body = ex.getRequestBody().readAllBytes();
				Call c = new Call();
				c.uuid = ex.getRequestHeaders().getFirst("uuid");
				if (c.uuid == null)
					c.uuid = "";
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				String data = null;
				if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
					c.parts = multipart(body, type);
					byte[] p = c.parts.get("data");
					if (p != null)
						data = new String(p, StandardCharsets.UTF_8);
				} else {
					data = form(new String(body, StandardCharsets.UTF_8)).get("data");
				}
				JsonObject reply;
				synchronized (this) {
					c.user = users.get(sessions.get(c.uuid));
					try {
						JsonElement d = data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data);
						c.data = d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
						JsonElement r = api(path.substring(1), c);
						reply = r == null ? null : envelope(c, "0", r);
					} catch (Fail f) {
						reply = envelope(c, f.sc, null);
					} catch (RuntimeException e) { // unreadable JSON or field
						reply = envelope(c, "1", null);
					}
				}
				if (reply == null)
					send(ex, 404, "application/json; charset=utf-8", "{\"sc\":\"404\"}".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** Minimal multipart/form-data reader: splits the body on the boundary, reads the name of each part. */
	private static Map<String, byte[]> multipart(byte[] body, String type) {
		Map<String, byte[]> parts = new HashMap<>();
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
		String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
		String delim = "--" + boundary;
		int pos = s.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (s.startsWith("--", start))
				break;
			int next = s.indexOf("\r\n" + delim, start);
			if (next < 0)
				break;
			int head = s.indexOf("\r\n\r\n", start);
			if (head > 0 && head < next) {
				String headers = s.substring(start, head);
				String name = null;
				for (String line : headers.split("\r\n"))
					if (line.toLowerCase().startsWith("content-disposition:"))
						name = attr(line, "name");
				if (name != null)
					parts.put(name, Arrays.copyOfRange(body, head + 4, next));
			}
			pos = next + 2;
		}
		return parts;
	}

	private static String attr(String line, String key) {
		int i = line.indexOf("; " + key + "=\"");
		if (i < 0)
			return null;
		i += key.length() + 4;
		return new String(line.substring(i, line.indexOf('"', i)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private JsonObject envelope(Call c, String sc, JsonElement data) {
		User u = users.get(sessions.get(c.uuid));
		JsonObject o = new JsonObject();
		o.addProperty("sc", sc);
		o.addProperty("loginStatus", u != null ? "1" : "0");
		o.addProperty("userid", u != null ? u.id : "");
		if (data != null)
			o.add("data", data);
		return o;
	}

	// ---------------------------------------------------------------- API

	/** Returns the reply's data (an empty object when there is none), or null for an unknown path. */
	private JsonElement api(String path, Call c) {
		JsonObject d = c.data;
		switch (path) {
			case "leapp/le.init.config": {
				JsonObject ad = new JsonObject();
				JsonArray list = new JsonArray();
				for (JsonObject a : adverts.values())
					if (a.has("showLoc"))
						list.add(pick(a, "id", "title", "h5url", "imgurl", "showLoc"));
				ad.add("TodayPromotionRecommendView", list);
				JsonObject m = new JsonObject();
				m.add("dataLinks", links.deepCopy());
				m.add("advertisement", ad);
				return m;
			}
			case "leapp/le.promotion.recommend": {
				JsonArray list = new JsonArray();
				for (JsonElement e : seed.getAsJsonArray("recommendations"))
					list.add(recommendBean(e.getAsJsonObject(), c.user));
				JsonObject m = new JsonObject();
				m.add("recommendList", list);
				return m;
			}
			case "leapp/le.promotion.search":
				return promSearch(d, c.user);
			case "leapp/promotion.search.param":
			case "leapp/hotel.search.parameter": {
				JsonObject m = new JsonObject();
				m.add("hotCities", seed.get("hotCities").deepCopy());
				m.add("hotelGroupList", seed.get("hotelGroupList").deepCopy());
				JsonArray prices = new JsonArray();
				for (JsonElement e : seed.getAsJsonArray("priceList"))
					prices.add(pick(e.getAsJsonObject(), "key", "desc"));
				m.add("priceList", prices);
				m.add("destinationList", seed.get("destinationList").deepCopy());
				return m;
			}
			case "leapp/promotion.user.action.info": {
				JsonObject p = need(promotions.get(s(d, "id")));
				JsonObject m = new JsonObject();
				m.addProperty("id", s(p, "proid"));
				m.addProperty("detailLink", link("promotion_detail_link", s(p, "proid")));
				m.addProperty("jiheBuyStatus", s(p, "canJiheBuy"));
				m.add("shareInfo", promShare(p));
				JsonObject action = new JsonObject();
				action.addProperty("status", flag(c.user != null && c.user.like.contains(s(p, "proid"))));
				m.add("userActionInfo", action);
				return m;
			}
			case "leapp/le.user.like":
				return like(d, login(c));
			case "leapp/le.list.topic": {
				List<JsonElement> rows = new ArrayList<>();
				for (JsonElement e : seed.getAsJsonArray("topicRows")) {
					JsonObject r = e.getAsJsonObject();
					String t = s(r, "type"), id = s(r, "id");
					JsonObject model;
					if ("hotel".equals(t)) {
						model = hotelModel(hotels.get(id), c.user);
					} else if ("topic".equals(t)) {
						JsonObject tp = topics.get(id);
						model = pick(tp, "topicId", "title", "imgLink");
						model.addProperty("itemCount", String.valueOf(tp.getAsJsonArray("hotels").size()));
					} else {
						model = pick(adverts.get(id), "id", "title", "imgurl", "h5url", "shareTitle", "shareUrl", "shareImg");
					}
					JsonObject block = new JsonObject();
					block.addProperty("listItemType", t);
					JsonArray one = new JsonArray();
					one.add(model);
					block.add("data", one);
					rows.add(block);
				}
				JsonObject m = new JsonObject();
				m.add("blockList", page(rows, d));
				return m;
			}
			case "leapp/le.hotel.search":
				return hotelSearch(d, c.user);
			case "leapp/le.topic.hotels": {
				JsonObject tp = need(topics.get(s(d, "topicId")));
				List<JsonElement> list = new ArrayList<>();
				for (JsonElement id : tp.getAsJsonArray("hotels"))
					list.add(hotelModel(hotels.get(id.getAsString()), c.user));
				JsonObject m = new JsonObject();
				m.add("hotelList", page(list, d));
				return m;
			}
			case "leapp/le.hotel.price": {
				JsonObject h = need(hotels.get(s(d, "id")));
				LocalDate in = LocalDate.parse(s(d, "checkin")), out = LocalDate.parse(s(d, "checkout"));
				long nights = Math.max(1, ChronoUnit.DAYS.between(in, out));
				JsonArray list = new JsonArray();
				for (JsonElement e : h.getAsJsonArray("ota")) {
					JsonObject o = e.getAsJsonObject(), r = new JsonObject();
					long price = o.get("price").getAsLong();
					r.addProperty("otaName", s(o, "otaName"));
					r.addProperty("price", String.valueOf(price < 0 ? -1 : price * nights));
					r.addProperty("priceDays", String.valueOf(nights));
					r.addProperty("bookUrl", s(o, "bookUrl") + "&checkin=" + in + "&checkout=" + out);
					list.add(r);
				}
				JsonObject m = new JsonObject();
				m.add("priceList", list);
				return m;
			}
			case "leapp/le.user.validation.code": {
				String phone = s(d, "phone");
				if (phone == null || !phone.matches("1\\d{10}"))
					throw new Fail("1");
				String code = String.format("%06d", random.nextInt(1000000));
				codes.put(phone, code);
				System.out.println("[backend] validation code for " + phone + ": " + code);
				return pick(d, "phone");
			}
			case "leapp/le.user.phonelogin": {
				String phone = s(d, "phone"), code = s(d, "validationCode");
				if (phone == null || code == null || !code.equals(codes.get(phone)))
					return pick(d, "phone"); // sc "0", loginStatus "0": the app shows 登录失败
				codes.remove(phone);
				User u = null;
				for (User x : users.values())
					if (phone.equals(x.phone))
						u = x;
				if (u == null) {
					u = newUser();
					u.phone = phone;
					u.nickname = phone;
				}
				sessions.put(c.uuid, u.id);
				return pick(d, "phone");
			}
			case "leapp/le.user.weixinlogin": {
				String wx = s(d, "unionid");
				if (wx == null)
					throw new Fail("1");
				User u = null;
				for (User x : users.values())
					if (wx.equals(x.wxid))
						u = x;
				if (u == null) {
					u = newUser();
					u.wxid = wx;
					u.nickname = s(d, "nickname");
					u.headimgurl = s(d, "headimgurl");
				}
				sessions.put(c.uuid, u.id);
				return new JsonObject();
			}
			case "leapp/le.user.logout":
				sessions.remove(c.uuid);
				return new JsonObject();
			case "leapp/le.user.center": {
				User u = login(c);
				List<JsonElement> list = new ArrayList<>();
				for (String id : u.been)
					list.add(centerItem(id, "1"));
				for (String id : u.want)
					list.add(centerItem(id, "2"));
				for (String id : u.like)
					list.add(centerItem(id, "3"));
				JsonObject user = new JsonObject();
				user.addProperty("headimgurl", u.headimgurl);
				user.addProperty("nickname", u.nickname);
				JsonObject m = new JsonObject();
				m.add("user", user);
				m.add("userFavoritesList", page(list, d));
				return m;
			}
			case "leapp/le.user.center2": {
				User u = login(c);
				String type = s(d, "type");
				List<JsonElement> list = new ArrayList<>();
				for (String id : "3".equals(type) ? u.like : "2".equals(type) ? u.want : u.been)
					list.add("3".equals(type) ? favoriteProm(promotions.get(id)) : favoriteHotel(hotels.get(id)));
				JsonObject m = new JsonObject();
				m.add("userFavoriteInfoList", page(list, d));
				return m;
			}
			case "leapp/le.user.info":
				return userInfo(login(c));
			case "leapp/le.user.update": {
				User u = login(c);
				if (s(d, "nickName") != null)
					u.nickname = s(d, "nickName");
				if (s(d, "realName") != null)
					u.realname = s(d, "realName");
				if (s(d, "city") != null)
					u.city = s(d, "city");
				return userInfo(u);
			}
			case "leapp/le.user.upload.headerimg": {
				User u = login(c);
				u.headimgurl = storeImage("avatar-" + u.id, upload(c, "imageParamName"));
				return new JsonObject();
			}
			case "leapp/le.app.feedback": {
				String content = s(d, "content");
				if (content == null || content.isEmpty())
					throw new Fail("1");
				feedback.add(content);
				return pick(d, "content");
			}
			case "leapp/le.exhibit.show": {
				List<JsonElement> list = new ArrayList<>();
				if ("1".equals(s(d, "type"))) {
					User u = login(c);
					for (Exhibit x : exhibits)
						if (u.id.equals(x.owner))
							list.add(0, x.item.deepCopy());
				} else {
					for (Exhibit x : exhibits)
						if ("1".equals(s(x.item, "confirmStatus"))) {
							JsonObject item = x.item.deepCopy();
							item.remove("shareInfo");
							list.add(0, item);
						}
				}
				JsonObject m = new JsonObject();
				m.add("exhibitList", page(list, d));
				return m;
			}
			case "leapp/le.exhibit.link.save":
				return exhibit(login(c), d, "link", null);
			case "leapp/le.exhibit.image.save":
				return exhibit(login(c), d, "sourcelink", upload(c, "img"));
			case "order/client/create":
				return createOrder(login(c), d);
			case "order/client/list": {
				User u = login(c);
				List<JsonElement> list = new ArrayList<>();
				for (JsonObject o : orders.values())
					if (u.id.equals(orderOwner.get(s(o, "orderid"))))
						list.add(0, fresh(o));
				return page(list, d);
			}
			case "order/client/info":
				return fresh(order(login(c), d));
			case "order/client/cancel": {
				JsonObject o = order(login(c), d);
				int st = fresh(o).get("status").getAsInt();
				if (st < 1 || st > 4)
					throw new Fail("4");
				close(o, "已取消", "用户取消");
				return o.deepCopy();
			}
			case "order/client/pay": {
				JsonObject o = order(login(c), d);
				int st = fresh(o).get("status").getAsInt();
				if (st != 3 && st != 4)
					throw new Fail("4");
				JsonArray pays = d.getAsJsonArray("payments");
				String channel = pays == null || pays.size() == 0 ? null : s(pays.get(0).getAsJsonObject(), "paychannel");
				if (!"alipay".equals(channel) && !"wx".equals(channel))
					throw new Fail("1");
				o.add("payments", pays.deepCopy());
				JsonObject r = fresh(o);
				r.add("payTicketInfo", charge(o, channel));
				return r;
			}
			case "pushmsg/push.report.post": {
				String cid = s(d, "cid");
				if (cid == null || cid.isEmpty())
					throw new Fail("1");
				pushCids.put(c.uuid, cid);
				return pick(d, "cid");
			}
			default:
				return null;
		}
	}

	private User login(Call c) {
		if (c.user == null)
			throw new Fail("2");
		return c.user;
	}

	/** The bytes of the uploaded file part with this name; an absent or empty file is a bad request. */
	private static byte[] upload(Call c, String name) {
		byte[] p = c.parts == null ? null : c.parts.get(name);
		if (p == null || p.length == 0)
			throw new Fail("1");
		return p;
	}

	private static <T> T need(T found) {
		if (found == null)
			throw new Fail("3");
		return found;
	}

	private User newUser() {
		User u = new User();
		u.id = "u" + (1000 + users.size() + 1);
		users.put(u.id, u);
		return u;
	}

	private JsonObject userInfo(User u) {
		JsonObject user = new JsonObject();
		user.addProperty("nickname", u.nickname);
		user.addProperty("realname", u.realname);
		user.addProperty("city", u.city);
		user.addProperty("headimgurl", u.headimgurl);
		JsonObject m = new JsonObject();
		m.add("user", user);
		return m;
	}

	private String storeImage(String prefix, byte[] p) {
		String name = prefix + "-" + (++seq) + ".jpg";
		images.put("up/" + name, p);
		return "http://localhost:" + getPort() + "/img/up/" + name;
	}

	private JsonObject like(JsonObject d, User u) {
		String id = s(d, "id"), type = s(d, "type");
		JsonObject m = new JsonObject();
		m.addProperty("id", id);
		m.addProperty("type", type);
		if ("3".equals(type)) {
			need(promotions.get(id));
			m.addProperty("likeStatus", toggle(u.like, id));
		} else if ("2".equals(type)) {
			need(hotels.get(id));
			m.addProperty("wantStatus", toggle(u.want, id));
		} else if ("1".equals(type)) {
			need(hotels.get(id));
			m.addProperty("goToStatus", toggle(u.been, id));
		} else {
			throw new Fail("1");
		}
		return m;
	}

	/** Adds (newest first) or removes the id; returns the new status "1"/"0". */
	private static String toggle(List<String> list, String id) {
		if (list.remove(id))
			return "0";
		list.add(0, id);
		return "1";
	}

	// ---------------------------------------------------------------- search

	private JsonObject promSearch(JsonObject d, User u) {
		List<JsonElement> match = new ArrayList<>();
		JsonObject band = null;
		if (s(d, "price") != null)
			for (JsonElement e : seed.getAsJsonArray("priceList"))
				if (s(d, "price").equals(s(e.getAsJsonObject(), "key")))
					band = e.getAsJsonObject();
		for (JsonObject p : promotions.values()) {
			JsonObject h = hotels.get(s(p, "hotelId"));
			if (!place(h, d) || !open(p, d))
				continue;
			long price = Long.parseLong(s(p, "price"));
			if (band != null && (price < band.get("min").getAsLong() || price > band.get("max").getAsLong()))
				continue;
			match.add(promModel(p, u));
		}
		JsonArray recom = new JsonArray();
		if (match.isEmpty() && pageNo(d) == 1)
			for (JsonElement e : seed.getAsJsonArray("recommendations"))
				recom.add(promModel(promotions.get(s(e.getAsJsonObject(), "proId")), u));
		JsonObject m = new JsonObject();
		m.add("matchPromotionList", page(match, d));
		m.add("recommendPromotionList", recom);
		return m;
	}

	private JsonObject hotelSearch(JsonObject d, User u) {
		List<JsonElement> match = new ArrayList<>();
		for (JsonObject h : hotels.values())
			if (place(h, d) && open(h, d))
				match.add(hotelModel(h, u));
		JsonArray recom = new JsonArray();
		if (match.isEmpty() && pageNo(d) == 1)
			for (JsonElement id : seed.getAsJsonArray("recommendHotels"))
				recom.add(hotelModel(hotels.get(id.getAsString()), u));
		JsonObject m = new JsonObject();
		m.add("matchHotelList", page(match, d));
		m.add("recommendHotelList", recom);
		return m;
	}

	/** Destination (city id) and hotel group filters: group "-99" = all, "-1" = no listed group. */
	private boolean place(JsonObject h, JsonObject d) {
		String dest = s(d, "destination"), group = s(d, "hotelGroup"), gid = s(h, "gid");
		if (dest != null && !dest.isEmpty() && !dest.equals(s(h, "cid")))
			return false;
		if (group == null || group.isEmpty() || "-99".equals(group))
			return true;
		if ("-1".equals(group)) {
			for (JsonElement g : seed.getAsJsonArray("hotelGroupList"))
				if (s(g.getAsJsonObject(), "gid").equals(gid))
					return false;
			return true;
		}
		return group.equals(gid);
	}

	/** Date filter: the stay [checkin, checkout) must lie inside the item's beginDays..endDays window. */
	private boolean open(JsonObject item, JsonObject d) {
		if (s(d, "checkin") == null || !item.has("beginDays"))
			return true;
		long in = Long.parseLong(s(d, "checkin"));
		long out = s(d, "checkout") != null ? Long.parseLong(s(d, "checkout")) : in + DAY;
		return in >= today + item.get("beginDays").getAsLong() * DAY && out <= today + (item.get("endDays").getAsLong() + 1) * DAY;
	}

	private static int pageNo(JsonObject d) {
		return Math.max(1, num(s(d, "pageNo"), 1));
	}

	private static JsonArray page(List<JsonElement> list, JsonObject d) {
		int cnt = Math.max(1, num(s(d, "pageCnt"), 10));
		JsonArray a = new JsonArray();
		for (int i = (pageNo(d) - 1) * cnt; i < list.size() && i < pageNo(d) * cnt; i++)
			a.add(list.get(i));
		return a;
	}

	// ---------------------------------------------------------------- models

	private JsonObject promModel(JsonObject p, User u) {
		JsonObject h = hotels.get(s(p, "hotelId"));
		JsonObject m = pick(p, "proid", "title", "imageUrl", "grade", "sellStatus", "price", "countDay", "detailLink", "hotelId");
		m.addProperty("hotelName", s(h, "hotelName"));
		m.addProperty("reserveEndDate", String.valueOf(today + p.get("reserveEndDays").getAsLong() * DAY));
		m.addProperty("priceUnit", "晚");
		brand(m, h, "brandIconLink");
		m.addProperty("userLikeStatus", flag(u != null && u.like.contains(s(p, "proid"))));
		return m;
	}

	private JsonObject recommendBean(JsonObject r, User u) {
		JsonObject m = promModel(promotions.get(s(r, "proId")), u);
		m.add("proId", m.remove("proid"));
		m.addProperty("recomTitle", s(r, "recomTitle"));
		m.addProperty("recommendGuid", s(r, "recommendGuid"));
		return m;
	}

	private JsonObject hotelModel(JsonObject h, User u) {
		String id = s(h, "hotelId");
		JsonObject m = pick(h, "hotelId", "hotelName", "imgLink", "hasPromotion", "distDesc", "brief", "address", "phone",
				"level", "longitude", "latitude");
		brand(m, h, "brandIcon");
		m.add("priceInfo", priceInfo(s(h, "price"), "1"));
		m.addProperty("userWantStatus", flag(u != null && u.want.contains(id)));
		m.addProperty("userGoToStatus", flag(u != null && u.been.contains(id)));
		return m;
	}

	private void brand(JsonObject m, JsonObject h, String iconKey) {
		String b = s(h, "brandId");
		m.addProperty("brandId", b);
		JsonObject brand = seed.getAsJsonObject("brands").getAsJsonObject(b);
		if (brand != null) {
			m.addProperty(iconKey, s(brand, "icon"));
			m.addProperty("brandDetailLink", s(links, "brand_detail_link"));
		}
	}

	private static JsonObject priceInfo(String price, String days) {
		JsonObject pi = new JsonObject();
		pi.addProperty("price", price);
		pi.addProperty("priceDays", days);
		pi.addProperty("priceUnit", "晚");
		return pi;
	}

	private JsonObject promShare(JsonObject p) {
		JsonObject si = new JsonObject();
		si.addProperty("act", "toPromotionDetail");
		si.addProperty("id", s(p, "proid"));
		si.addProperty("title", s(p, "title"));
		si.addProperty("promotionTitle", s(p, "title"));
		si.addProperty("desc", s(hotels.get(s(p, "hotelId")), "brief"));
		si.addProperty("shareLink", link("promotion_share_link", s(p, "proid")));
		si.addProperty("detailLink", link("promotion_detail_link", s(p, "proid")));
		si.addProperty("imageUrl", s(p, "imageUrl"));
		si.addProperty("canJiheBuy", s(p, "canJiheBuy"));
		si.addProperty("sellStatus", s(p, "sellStatus"));
		return si;
	}

	private JsonObject hotelShare(JsonObject h) {
		JsonObject si = new JsonObject();
		si.addProperty("act", "toHotelDetail");
		si.addProperty("id", s(h, "hotelId"));
		si.addProperty("title", s(h, "hotelName"));
		si.addProperty("desc", s(h, "brief"));
		si.addProperty("shareLink", link("hotel_share_link", s(h, "hotelId")));
		si.addProperty("detailLink", link("hotel_detail_link", s(h, "hotelId")));
		si.addProperty("imageUrl", s(h, "imgLink"));
		si.addProperty("latitude", s(h, "latitude"));
		si.addProperty("longitude", s(h, "longitude"));
		si.addProperty("mapHotelName", s(h, "hotelName"));
		return si;
	}

	private static final String[] SELL_DESC = {"", "优惠进行中", "优惠已结束", "已售罄", "即将开始"};

	private JsonObject favoriteHotel(JsonObject h) {
		JsonObject m = new JsonObject();
		m.addProperty("objId", s(h, "hotelId"));
		m.addProperty("objLink", link("hotel_detail_link", s(h, "hotelId")));
		m.addProperty("title", s(h, "hotelName"));
		m.addProperty("imgLink", s(h, "imgLink"));
		m.add("priceInfo", priceInfo(s(h, "price"), "1"));
		m.add("shareInfo", hotelShare(h));
		return m;
	}

	private JsonObject favoriteProm(JsonObject p) {
		JsonObject m = new JsonObject();
		m.addProperty("objId", s(p, "proid"));
		m.addProperty("objLink", link("promotion_detail_link", s(p, "proid")));
		m.addProperty("title", s(p, "title"));
		m.addProperty("imgLink", s(p, "imageUrl"));
		m.add("priceInfo", priceInfo(s(p, "price"), s(p, "countDay")));
		m.addProperty("objStatus", s(p, "sellStatus"));
		m.addProperty("objStatusDesc", SELL_DESC[num(s(p, "sellStatus"), 0)]);
		m.add("shareInfo", promShare(p));
		return m;
	}

	private JsonObject centerItem(String id, String type) {
		JsonObject m = new JsonObject();
		m.addProperty("objId", id);
		m.addProperty("favoritesType", type);
		JsonObject ext = new JsonObject();
		if ("3".equals(type)) {
			JsonObject p = promotions.get(id);
			m.addProperty("title", s(p, "title"));
			m.addProperty("imageLink", s(p, "imageUrl"));
			m.addProperty("sellStatus", s(p, "sellStatus"));
			ext.addProperty("status", s(p, "sellStatus"));
		} else {
			JsonObject h = hotels.get(id);
			m.addProperty("title", s(h, "hotelName"));
			m.addProperty("imageLink", s(h, "imgLink"));
			ext.addProperty("status", s(h, "hasPromotion"));
		}
		m.add("ext", ext);
		return m;
	}

	// ---------------------------------------------------------------- baoliao

	private JsonObject exhibit(User u, JsonObject d, String linkKey, byte[] img) {
		String title = s(d, "title"), link = s(d, linkKey), reason = s(d, "reason");
		if (title == null || title.isEmpty() || link == null || link.isEmpty() || reason == null || reason.isEmpty())
			throw new Fail("1");
		JsonObject b = new JsonObject();
		b.addProperty("title", title);
		b.addProperty(linkKey, link);
		b.addProperty("reason", reason);
		if (img != null)
			b.addProperty("imgurl", storeImage("exhibit-" + u.id, img));
		b.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
		b.addProperty("nickName", u.nickname != null ? u.nickname : u.phone);
		b.addProperty("favoritesCount", "0");
		b.addProperty("confirmStatus", "0");
		b.addProperty("info", "等待编辑确认");
		Exhibit x = new Exhibit();
		x.owner = u.id;
		x.item = b;
		exhibits.add(x);
		return b.deepCopy();
	}

	// ---------------------------------------------------------------- orders

	private JsonObject createOrder(User u, JsonObject d) {
		JsonObject p = need(promotions.get(s(d, "productid")));
		if (!"1".equals(s(p, "sellStatus")))
			throw new Fail("4");
		long in = Long.parseLong(s(d, "checkin")), out = Long.parseLong(s(d, "checkout"));
		long nights = Math.max(1, Math.round((out - in) / (double) DAY));
		int quantity = Math.max(1, num(s(d, "quantity"), 1));
		double perNight = Double.parseDouble(s(p, "price")) / num(s(p, "countDay"), 1);
		long now = System.currentTimeMillis();
		String id = "JH" + LocalDate.now().toString().replace("-", "") + (1000 + orders.size() + 1);

		JsonObject o = new JsonObject();
		o.addProperty("orderid", id);
		o.addProperty("status", 3);
		o.addProperty("statedesc", "待支付");
		o.addProperty("ordername", s(p, "title"));
		JsonObject pi = new JsonObject();
		pi.addProperty("proId", s(p, "proid"));
		pi.addProperty("title", s(p, "title"));
		pi.addProperty("detailurl", link("promotion_detail_link", s(p, "proid")));
		pi.addProperty("canJiheBuy", s(p, "canJiheBuy"));
		JsonArray imgs = new JsonArray();
		imgs.add(s(p, "imageUrl"));
		pi.add("imgs", imgs);
		o.add("promotionInfo", pi);
		o.addProperty("checkin", String.valueOf(in));
		o.addProperty("checkout", String.valueOf(out));
		o.addProperty("createtime", String.valueOf(now));
		o.addProperty("quantity", String.valueOf(quantity));
		o.addProperty("customerName", s(d, "customerName"));
		o.addProperty("customerMobile", s(d, "customerMobile"));
		o.addProperty("comments", s(d, "comments") == null ? "" : s(d, "comments"));
		o.addProperty("producttype", s(d, "producttype"));
		o.addProperty("productid", s(p, "proid"));
		o.addProperty("amount", Math.round(perNight * nights * quantity * 100));
		o.addProperty("localExpiretime", now + PAY_TIME);
		orders.put(id, o);
		orderOwner.put(id, u.id);
		return fresh(o);
	}

	private JsonObject order(User u, JsonObject d) {
		String id = s(d, "orderid");
		if (id == null || !u.id.equals(orderOwner.get(id)))
			throw new Fail("3");
		return orders.get(id);
	}

	/** Closes an unpaid order whose time ran out and returns a copy with countDown = seconds left. */
	private JsonObject fresh(JsonObject o) {
		int st = o.get("status").getAsInt();
		if (st == 3 || st == 4) {
			long left = o.get("localExpiretime").getAsLong() - System.currentTimeMillis();
			if (left <= 0)
				close(o, "已关闭", "超时未支付");
			else
				o.addProperty("countDown", left / 1000);
		}
		return o.deepCopy();
	}

	private static void close(JsonObject o, String statedesc, String reason) {
		o.addProperty("status", 9);
		o.addProperty("statedesc", statedesc);
		o.addProperty("closereson", reason);
		o.remove("countDown");
	}

	/** A Ping++ charge for the channel. The payment stand-in reads none of it; tests read channel and order_no. */
	private JsonObject charge(JsonObject o, String channel) {
		JsonObject ch = new JsonObject();
		ch.addProperty("id", "ch_" + s(o, "orderid") + "_" + (++seq));
		ch.addProperty("object", "charge");
		ch.addProperty("channel", channel);
		ch.addProperty("order_no", s(o, "orderid"));
		ch.addProperty("amount", o.get("amount").getAsLong());
		return ch;
	}

	/** A page link of le.init.config's dataLinks for one item: base + "?id=" + id. */
	private String link(String key, String id) {
		return s(links, key) + "?id=" + id;
	}

	// ---------------------------------------------------------------- JSON helpers

	/** A string value (numbers as text) or null. */
	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	private static int num(String v, int def) {
		try {
			return v == null ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys)
			if (from.has(k))
				o.add(k, from.get(k).deepCopy());
		return o;
	}
}
