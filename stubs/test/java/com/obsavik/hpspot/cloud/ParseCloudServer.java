// Stand-in for the game's Parse server and its cloud code, which are not part of this project: a
// small HTTP server on this machine answering Parse's REST call POST <server>/functions/<name>
// for saveScore and fetchRanking, with the scores kept in memory. The real Parse SDK talks to it.
package com.obsavik.hpspot.cloud;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParseCloudServer {
	private static final int SCRIPT_FAILED = 141;
	private static HttpServer s_server = null;
	private static final Map<String, Map<String, JSONObject>> s_games = new LinkedHashMap<String, Map<String, JSONObject>>();

	/** Starts the server once, at the address the app's com.parse.SERVER_URL names. */
	public static synchronized void start(String serverUrl, final String applicationId) throws IOException {
		if (s_server != null) {
			return;
		}
		URL url = new URL(serverUrl);
		s_server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		s_server.createContext(url.getPath() + "functions/", exchange -> {
			String function = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
			int status = 200;
			String body;
			try {
				if (!applicationId.equals(exchange.getRequestHeaders().getFirst("X-Parse-Application-Id"))) {
					status = 403;
					body = "{\"error\":\"unauthorized\"}";
				} else {
					JSONObject params = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					body = new JSONObject().put("result", call(function, params)).toString();
				}
			} catch (JSONException | IllegalArgumentException e) {
				status = 400;
				body = "{\"code\":" + SCRIPT_FAILED + ",\"error\":" + JSONObject.quote(e.getMessage()) + "}";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		s_server.start();
	}

	private static synchronized Object call(String function, JSONObject params) throws JSONException {
		String gameName = params.optString("gamename");
		if (gameName.length() == 0) {
			throw new IllegalArgumentException("gamename is missing");
		}
		Map<String, JSONObject> entries = s_games.computeIfAbsent(gameName, name -> new LinkedHashMap<String, JSONObject>());
		if (function.equals("saveScore")) {
			String objectId = params.optString("object_id");
			if (!entries.containsKey(objectId)) {
				objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
			}
			entries.put(objectId, new JSONObject().put("id", objectId).put("name", params.getString("name"))
					.put("score", params.getInt("score")));
			return objectId;
		}
		if (function.equals("fetchRanking")) {
			List<JSONObject> ranking = new ArrayList<JSONObject>(entries.values());
			ranking.sort((a, b) -> Integer.compare(b.optInt("score"), a.optInt("score")));
			return new JSONObject().put("list", new JSONArray(ranking)).toString();
		}
		throw new IllegalArgumentException("Invalid function: " + function);
	}
}
