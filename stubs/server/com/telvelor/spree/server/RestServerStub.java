/*
 * Stand-in for the app's REST server: serves every call the app makes (see the README) from
 * data.json beside it, keeping its state in memory, and any other path from the files folder.
 * It listens on a loopback port and becomes the JVM's HTTP proxy, so the app's own URLs reach it.
 */
package com.telvelor.spree.server;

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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestServerStub {
	private static final int PAGE = 10;

	private final HttpServer server;
	private final List<JSONObject> gifts = new ArrayList<>();
	private final Map<String, ArrayDeque<String>> unusedCards = new HashMap<>();
	private final JSONArray apps;
	private final JSONArray articles;
	private final Map<String, String> userIds = new HashMap<>();
	private final Map<String, Integer> points = new HashMap<>();
	private final Map<String, Set<String>> claimedApps = new HashMap<>();
	private final Map<String, JSONArray> ownCards = new HashMap<>();
	private int nextUserId = 7;

	private RestServerStub() throws IOException, JSONException {
		JSONObject seed = new JSONObject(new String(read("data.json"), StandardCharsets.UTF_8));
		JSONArray seedGifts = seed.getJSONArray("gifts");
		for (int i = 0; i < seedGifts.length(); i++) {
			JSONObject gift = seedGifts.getJSONObject(i);
			JSONArray cards = (JSONArray) gift.remove("cards");
			ArrayDeque<String> unused = new ArrayDeque<>();
			for (int c = 0; c < cards.length(); c++) {
				unused.add(cards.getString(c));
			}
			unusedCards.put(gift.getString("card_id"), unused);
			gifts.add(gift);
		}
		apps = seed.getJSONArray("apps");
		articles = seed.getJSONArray("articles");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
	}

	/** Starts a fresh server and points the JVM's HTTP proxy at it. */
	public static RestServerStub start() throws IOException, JSONException {
		RestServerStub stub = new RestServerStub();
		stub.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
		return stub;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// segments are split before decoding, so an encoded "/" stays inside its name
		String[] p = exchange.getRequestURI().getRawPath().split("/");
		for (int i = 0; i < p.length; i++) {
			p[i] = URLDecoder.decode(p[i], StandardCharsets.UTF_8);
		}
		Object body;
		try {
			synchronized (this) {
				body = route(path, p);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = body instanceof byte[] ? (byte[]) body
				: body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Object route(String path, String[] p) throws JSONException, IOException {
		if (path.startsWith("/open/appdown/integral/mac/") && p.length == 6) {
			String uid = userId(p[5]);
			return new JSONObject().put("integral", String.valueOf(points.get(uid))).put("id", uid);
		}
		if (path.startsWith("/open/appdown/appdl/uid/") && p.length == 7) {
			return offeredApps(p[5]);
		}
		if (path.startsWith("/open/appdown/appdl/uid/") && p.length == 8) {
			return state(claimApp(p[5], p[7]));
		}
		if (path.startsWith("/open/appfahao/owncard/mac/") && p.length == 6) {
			JSONArray cards = ownCards.get(p[5]);
			return new JSONObject().put("status", "10").put("data", cards == null ? new JSONArray() : cards);
		}
		if (path.startsWith("/open/appfahao/cardlist/page/") && p.length == 6) {
			return page(gifts, p[5]);
		}
		if (path.startsWith("/open/appfahao/search/keyword/") && p.length == 8) {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject gift : gifts) {
				if (gift.getString("gift_name").contains(p[5])) {
					found.add(gift);
				}
			}
			return page(found, p[7]);
		}
		if (path.startsWith("/open/appfahao/cardinfo/id/") && p.length == 6) {
			JSONObject gift = gift(p[5]);
			return gift == null ? state("-1") : new JSONObject().put("data", withCounts(gift));
		}
		if (path.startsWith("/open/appfahao/getcard/id/") && p.length == 8) {
			return getCard(p[5], p[7]);
		}
		if (path.startsWith("/open/article/list/page/") && p.length == 6) {
			List<JSONObject> list = new ArrayList<>();
			for (int i = 0; i < articles.length(); i++) {
				list.add(articles.getJSONObject(i));
			}
			return page(list, p[5]);
		}
		InputStream file = RestServerStub.class.getResourceAsStream("files" + path);
		return file == null ? null : readAll(file);
	}

	/** The device's user id; a new device gets a new id and 0 points. */
	private String userId(String deviceId) {
		String uid = userIds.get(deviceId);
		if (uid == null) {
			uid = String.valueOf(nextUserId++);
			userIds.put(deviceId, uid);
			points.put(uid, 0);
		}
		return uid;
	}

	private JSONObject offeredApps(String uid) throws JSONException {
		Set<String> claimed = claimedApps.getOrDefault(uid, new HashSet<>());
		JSONArray data = new JSONArray();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
			if (claimed.contains(app.getString("appname"))) {
				app.put("status", "10");
			}
			data.put(app);
		}
		return state(data.length() == 0 ? "-10" : "10").put("data", data);
	}

	private String claimApp(String uid, String appname) throws JSONException {
		if (!points.containsKey(uid)) {
			return "-110";
		}
		boolean offered = false;
		for (int i = 0; i < apps.length(); i++) {
			offered |= apps.getJSONObject(i).getString("appname").equals(appname);
		}
		if (!offered) {
			return "-1";
		}
		if (!claimedApps.computeIfAbsent(uid, k -> new HashSet<>()).add(appname)) {
			return "-10";
		}
		points.put(uid, points.get(uid) + 5);
		return "10";
	}

	private JSONObject getCard(String cardId, String deviceId) throws JSONException {
		JSONObject gift = gift(cardId);
		if (gift == null) {
			return state("-1");
		}
		String number = unusedCards.get(cardId).poll();
		if (number == null) {
			return state("-103");
		}
		JSONObject card = new JSONObject().put("card_id", cardId).put("url", gift.getString("url"))
				.put("gift_name", gift.getString("gift_name")).put("gift_no", number)
				.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		ownCards.computeIfAbsent(deviceId, k -> new JSONArray()).put(card);
		return state("10").put("gift_no", number);
	}

	private JSONObject gift(String cardId) throws JSONException {
		for (JSONObject gift : gifts) {
			if (gift.getString("card_id").equals(cardId)) {
				return gift;
			}
		}
		return null;
	}

	private JSONObject withCounts(JSONObject gift) throws JSONException {
		return new JSONObject(gift.toString())
				.put("left_num", String.valueOf(unusedCards.get(gift.getString("card_id")).size()));
	}

	private JSONObject page(List<JSONObject> items, String pageNumber) throws JSONException {
		JSONArray data = new JSONArray();
		int from = (Integer.parseInt(pageNumber) - 1) * PAGE;
		for (int i = Math.max(from, 0); i < items.size() && i < from + PAGE; i++) {
			JSONObject item = items.get(i);
			data.put(item.has("card_id") ? withCounts(item) : item);
		}
		return new JSONObject().put("data", data);
	}

	private static JSONObject state(String state) throws JSONException {
		return new JSONObject().put("state", state);
	}

	private static byte[] read(String name) throws IOException {
		return readAll(RestServerStub.class.getResourceAsStream(name));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			stream.transferTo(out);
			return out.toByteArray();
		}
	}
}
