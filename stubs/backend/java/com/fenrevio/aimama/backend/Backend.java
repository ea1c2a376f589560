// Part of the stand-in for the store's backend: the HTTP server, its routing and the reply shapes.
package com.fenrevio.aimama.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One server for the three host names. The app reaches it through the JVM's proxy settings: plain
 * HTTP (the pictures) arrives in absolute form, HTTPS (the requests) through a CONNECT tunnel to an
 * HTTPS server with the stand-in's own certificate for those names, which this JVM is made to trust.
 * Requests are routed by path, whatever the host: /ecmobile/ by the url query value
 * ("/user/signin"), the others by path plus "?act=…" when the query has act
 * ("/jiekou/best.php?act=home_best", "/jiekou/banner.php").
 */
public class Backend {

	public interface Endpoint {
		String answer(Request r) throws Exception;
	}

	public final Store store;
	private final HttpServer server;
	private final HttpsServer secure;
	private final ServerSocket tunnel;
	private static SSLContext tls;
	private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
	private final byte[] picture;

	/** Starts a server with a fresh store on free ports and points the JVM's HTTP and HTTPS proxies at it. */
	public static Backend start() {
		Backend b = new Backend();
		b.server.start();
		b.secure.start();
		new Thread(b::tunnel).start();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(b.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(b.tunnel.getLocalPort()));
		return b;
	}

	private Backend() {
		store = new Store();
		try (InputStream in = Backend.class.getClassLoader().getResourceAsStream("backend/placeholder.png")) {
			picture = in.readAllBytes();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
			tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", this::handle);
		secure.createContext("/", this::handle);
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
		secure.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
	}

	/**
	 * The stand-in's key and self-signed certificate for the three host names, made once by the
	 * JDK's keytool; the same store is what this JVM's HTTPS clients trust.
	 */
	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			Path file = Files.createTempDirectory("backend").resolve("backend.p12");
			char[] password = "backend".toCharArray();
			Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", "backend",
					"-alias", "backend", "-keyalg", "EC", "-dname", "CN=backend", "-validity", "2",
					"-ext", "SAN=dns:api.backend.example,dns:shop.example,dns:mall.example")
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(file)) {
				store.load(in, password);
			}
			Files.delete(file);
			Files.delete(file.getParent());
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(store);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
			tls = context;
		}
		return tls;
	}

	/** The HTTPS proxy: each CONNECT is answered and then joined, byte for byte, to the HTTPS server. */
	private void tunnel() {
		while (true) {
			Socket client;
			try {
				client = tunnel.accept();
			} catch (IOException closed) {
				return;
			}
			new Thread(() -> {
				try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort())) {
					InputStream in = c.getInputStream();
					for (int crlf = 0, b; crlf < 4 && (b = in.read()) >= 0;) { // the CONNECT head ends with an empty line
						crlf = b == '\r' || b == '\n' ? crlf + 1 : 0;
					}
					c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					Thread up = new Thread(() -> {
						try {
							in.transferTo(s.getOutputStream());
							s.shutdownOutput();
						} catch (IOException ended) {
						}
					});
					up.setDaemon(true);
					up.start();
					s.getInputStream().transferTo(c.getOutputStream());
				} catch (IOException ended) {
				}
			}).start();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().toLowerCase();
			if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif")) {
				reply(ex, 200, "image/png", picture);
				return;
			}
			if (!(ex instanceof HttpsExchange)) { // the store's requests only over HTTPS
				reply(ex, 403, "text/plain; charset=utf-8", "HTTPS only".getBytes(StandardCharsets.UTF_8));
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
