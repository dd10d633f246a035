// Stand-in for the news API server (http://newsapp.example/api/) and the Parse server
// (http://newsapp.example/parse/), which can't be had here. It answers from stubs/news.json on this
// machine, at the http.proxyHost/http.proxyPort setting that points the app's host names at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsServer {

	/** The channels that the app's Parse installation is subscribed to. */
	public static final Set<String> channels = Collections.synchronizedSet(new TreeSet<String>());

	private static HttpServer server;
	private static JSONObject data;
	private static byte[] icon;

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/news.json")),
				StandardCharsets.UTF_8));
		icon = Files.readAllBytes(Paths.get("stubs/icon.png"));
		server = HttpServer.create(new InetSocketAddress(System.getProperty("http.proxyHost"),
				Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
	}

	private static void answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		byte[] body;
		int code = 200;
		if (path.equals("/api/ver.php")) {
			body = data.getJSONObject("settings").toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/api/") && "getNews".equals(query.get("type"))) {
			body = news(query).toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith(".png")) {
			body = icon;
		} else if (path.startsWith("/parse/classes/_Installation")) {
			boolean created = exchange.getRequestMethod().equals("POST");
			body = installation(new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)), created).getBytes(StandardCharsets.UTF_8);
			code = created ? 201 : 200;
		} else {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
	}

	/** The news that the query filters (is_hotel, is_ticket) or names (idList), one page of them. */
	private static JSONObject news(Map<String, String> query) throws Exception {
		JSONArray all = data.getJSONArray("news");
		JSONArray found = new JSONArray();
		String idList = query.get("idList");
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (idList != null ? Arrays.asList(idList.split(",")).contains(item.getString("id"))
					: (!query.containsKey("is_hotel") || item.getInt("is_hotel") == 1)
							&& (!query.containsKey("is_ticket") || item.getInt("is_ticket") == 1))
				found.put(item);
		}
		if (idList != null)
			return new JSONObject().put("data", found);
		int page = Integer.parseInt(query.get("page"));
		int per = Integer.parseInt(query.get("per"));
		JSONArray shown = new JSONArray();
		for (int i = (page - 1) * per; i < Math.min(found.length(), page * per); i++)
			shown.put(found.get(i));
		return new JSONObject().put("data", shown).put("page", page)
				.put("total_page", Math.max(1, (found.length() + per - 1) / per));
	}

	/** Applies a save's AddUnique / Remove of channels to the installation. */
	private static String installation(JSONObject save, boolean created) throws Exception {
		JSONObject op = save.optJSONObject("channels");
		if (op != null) {
			JSONArray objects = op.getJSONArray("objects");
			// Any __op other than Remove adds here, and the set keeps one copy of each; Parse
			// Server treats Add and AddUnique differently, and Add can leave duplicates.
			boolean remove = op.getString("__op").equals("Remove");
			for (int i = 0; i < objects.length(); i++) {
				if (remove)
					channels.remove(objects.getString(i));
				else
					channels.add(objects.getString(i));
			}
		}
		String now = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
				.withZone(ZoneOffset.UTC).format(Instant.now());
		return new JSONObject().put("objectId", "installation").put(created ? "createdAt" : "updatedAt", now)
				.toString();
	}
}
