// Part of the stand-in for the store's backend: the HTTP server, its routing and the reply shapes.
package com.fenrevio.aimama.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One server for the three host names. The app reaches it through the JVM's HTTP proxy setting,
 * so requests arrive in absolute form and are routed by path, whatever the host: /ecmobile/ by the
 * url query value ("/user/signin"), the others by path plus "?act=…" when the query has act
 * ("/jiekou/best.php?act=home_best", "/jiekou/banner.php").
 */
public class Backend {

	public interface Endpoint {
		String answer(Request r) throws Exception;
	}

	public final Store store;
	private final HttpServer server;
	private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
	private final byte[] picture;

	/** Starts a server with a fresh store on a free port and points the JVM's HTTP proxy at it. */
	public static Backend start() {
		Backend b = new Backend();
		b.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(b.port()));
		return b;
	}

	private Backend() {
		store = new Store();
		try (InputStream in = Backend.class.getClassLoader().getResourceAsStream("backend/placeholder.png")) {
			picture = in.readAllBytes();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		UserApi.register(this);
		GoodsApi.register(this);
		CategoryApi.register(this);
		CartApi.register(this);
		AddressApi.register(this);
		MeApi.register(this);
		ExpressApi.register(this);
	}

	public void on(String route, Endpoint e) {
		routes.put(route, e);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().toLowerCase();
			if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif")) {
				reply(ex, 200, "image/png", picture);
				return;
			}
			Request r = new Request(ex, store);
			Endpoint e = routes.get(r.route);
			if (e == null) {
				System.out.println("[backend] 404 " + ex.getRequestMethod() + " " + ex.getRequestURI());
				reply(ex, 404, "text/plain; charset=utf-8", "no such route".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String body;
			// One request at a time touches the store, so endpoints may change its tables freely.
			synchronized (store) {
				body = e.answer(r);
			}
			reply(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// Reply shapes. /ecmobile/ paths use status/data, the /jiekou/ php paths code/message.

	/** {"status":{"succeed":"1"},"data":data} */
	public static String ok(Object data) throws JSONException {
		return new JSONObject().put("status", new JSONObject().put("succeed", "1")).put("data", data).toString();
	}

	/** The reply for a missing or stale session. */
	public static String badSession() throws JSONException {
		return status("100", "您还未登录，请先登录");
	}

	/** A refusal with a text the app shows. */
	public static String fail(String desc) throws JSONException {
		return status("1", desc);
	}

	/** {"code":code,"message":message} */
	public static String code(String code, Object message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message).toString();
	}

	private static String status(String code, String desc) throws JSONException {
		return new JSONObject().put("status", new JSONObject().put("succeed", "0").put("error_code", code)
				.put("error_desc", desc)).toString();
	}
}
