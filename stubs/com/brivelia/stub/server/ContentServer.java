package com.brivelia.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the content server, on a loopback port, answering from a catalog file (see
 * stubs/catalog.json) the addresses that NetworkInfo2 builds:
 * <ul>
 * <li>/home: the catalog's "home", as it is;</li>
 * <li>/channel/&lt;cid&gt;: {"data": the catalog's "channels"[cid]};</li>
 * <li>/program/&lt;uuid&gt;/&lt;page&gt;: {"info":{"totalResults","currPage"},"data"}: page (from 1)
 * of the catalog's "programs"[uuid], 12 a page;</li>
 * <li>/play/&lt;id&gt;: a video's list of play addresses, the catalog's "plays"[id];</li>
 * <li>/page/&lt;name&gt;: a redirect (302) to /stream/&lt;name&gt;.mp4, which is not served;</li>
 * <li>/still/&lt;name&gt;: a page that answers 200 without a redirect, so it never resolves;</li>
 * <li>/img/&lt;file&gt;: a file in the catalog's folder.</li>
 * </ul>
 * Strings in the catalog that start with "/" are addresses on this server: answers give them
 * absolute. Anything else answers 404. The catalog is read with org.json, which outside Android
 * comes from the android-all jar.
 */
public class ContentServer implements HttpHandler {
	private static final int PAGE_SIZE = 12;

	private final JSONObject catalog;
	private final File folder;
	private final String base;

	private ContentServer(File catalogFile, String base) throws IOException, JSONException {
		this.catalog = new JSONObject(new String(Files.readAllBytes(catalogFile.toPath()), StandardCharsets.UTF_8));
		this.folder = catalogFile.getAbsoluteFile().getParentFile();
		this.base = base;
	}

	/**
	 * Starts a server on the loopback port (0 for any free one) and returns its base address, such
	 * as http://127.0.0.1:8765, which NetworkInfo2 reads from the system property health.server.
	 */
	public static String start(int port, String catalogPath) throws IOException, JSONException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", new ContentServer(new File(catalogPath), base));
		server.start();
		return base;
	}

	/** Arguments: port (8765 by default) and catalog path (stubs/catalog.json by default). */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String catalogPath = args.length > 1 ? args[1] : "stubs/catalog.json";
		System.out.println("content server at " + start(port, catalogPath));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().split("/");
		String kind = parts.length > 1 ? parts[1] : "";
		try {
			if (parts.length == 2 && kind.equals("home")) {
				sendJson(exchange, catalog.getJSONObject("home"));
			} else if (parts.length == 3 && kind.equals("channel") && catalog.getJSONObject("channels").has(parts[2])) {
				sendJson(exchange, new JSONObject().put("data", catalog.getJSONObject("channels").get(parts[2])));
			} else if (parts.length == 4 && kind.equals("program") && catalog.getJSONObject("programs").has(parts[2])) {
				sendJson(exchange, page(catalog.getJSONObject("programs").getJSONArray(parts[2]), Integer.parseInt(parts[3])));
			} else if (parts.length == 3 && kind.equals("play") && catalog.getJSONObject("plays").has(parts[2])) {
				sendJson(exchange, catalog.getJSONObject("plays").get(parts[2]));
			} else if (parts.length == 3 && kind.equals("page")) {
				exchange.getResponseHeaders().set("Location", base + "/stream/" + parts[2] + ".mp4");
				send(exchange, 302, null, null);
			} else if (parts.length == 3 && kind.equals("still")) {
				send(exchange, 200, "text/html", "<html><body>no stream here</body></html>".getBytes(StandardCharsets.UTF_8));
			} else if (parts.length == 3 && kind.equals("img") && new File(folder, parts[2]).isFile()) {
				send(exchange, 200, "image/png", Files.readAllBytes(new File(folder, parts[2]).toPath()));
			} else {
				send(exchange, 404, null, null);
			}
		} catch (JSONException | NumberFormatException e) {
			send(exchange, 404, null, null);
		}
	}

	/** Page n (from 1) of the videos: an empty data array past the end. */
	private JSONObject page(JSONArray videos, int n) throws JSONException {
		JSONArray data = new JSONArray();
		for (int i = Math.max(0, (n - 1) * PAGE_SIZE); i < Math.min(videos.length(), n * PAGE_SIZE); i++) {
			data.put(videos.get(i));
		}
		JSONObject info = new JSONObject().put("totalResults", videos.length()).put("currPage", n);
		return new JSONObject().put("info", info).put("data", data);
	}

	/** A copy of the value whose strings that start with "/" are made absolute on this server. */
	private Object absolute(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject in = (JSONObject) value;
			JSONObject out = new JSONObject();
			for (Iterator<String> keys = in.keys(); keys.hasNext();) {
				String key = keys.next();
				out.put(key, absolute(in.get(key)));
			}
			return out;
		}
		if (value instanceof JSONArray) {
			JSONArray in = (JSONArray) value;
			JSONArray out = new JSONArray();
			for (int i = 0; i < in.length(); i++) {
				out.put(absolute(in.get(i)));
			}
			return out;
		}
		if (value instanceof String && ((String) value).startsWith("/")) {
			return base + value;
		}
		return value;
	}

	private void sendJson(HttpExchange exchange, Object value) throws IOException, JSONException {
		send(exchange, 200, "application/json; charset=utf-8", absolute(value).toString().getBytes(StandardCharsets.UTF_8));
	}

	private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
		exchange.close();
	}
}
