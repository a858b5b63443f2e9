/*
 * Stand-in for the game proxy server behind http://gameproxy.example/game_proxy/, on the JDK's
 * HTTP server. The app reaches it with http.proxyHost=127.0.0.1 and http.proxyPort set to port().
 * It creates orders, lists charge points from chargepoints.json, answers update checks from the
 * releases it holds (with a jbsdiff patch from the caller's release) and serves the update files.
 * It checks sign-in tokens over https only, with the TLS context given to startSecure: the app
 * reaches that with https.proxyHost=127.0.0.1 and https.proxyPort set to the port it returns.
 */
package example.gameproxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.torberio.game.proxy.login.XMLoginProxy;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameProxyServer {

	private static final String BASE = "http://gameproxy.example/game_proxy/";
	private static final String SIGN_KEY = "local-order-key";

	/** The orders created, by order id, each with the parameters it was created with. */
	public final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
	/** The releases held, by version code. */
	private final TreeMap<Integer, byte[]> releases = new TreeMap<Integer, byte[]>();
	private final Map<String, byte[]> files = new TreeMap<String, byte[]>();
	private String updateDescription;
	private boolean forceUpdate;
	private HttpServer server;
	private HttpsServer secureServer;
	private ServerSocket tunnel;

	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game_proxy/createOrder", new Form() {
			String answer(Map<String, String> p) throws Exception {
				return createOrder(p);
			}
		});
		server.createContext("/game_proxy/getChargePoint", new Form() {
			String answer(Map<String, String> p) throws Exception {
				return chargePoints(p.get("game")).toString();
			}
		});
		server.createContext("/game_proxy/checkUpdate", new Form() {
			String answer(Map<String, String> p) throws Exception {
				return checkUpdate(Integer.parseInt(p.get("versionCode")), p.get("pkg")).toString();
			}
		});
		server.createContext("/game_proxy/files/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/game_proxy/files/".length());
				byte[] file;
				synchronized (GameProxyServer.this) {
					file = files.get(name);
				}
				reply(exchange, file == null ? 404 : 200, file == null ? "no such file".getBytes("UTF-8") : file);
			}
		});
		server.start();
		return port();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/**
	 * Starts the token checks on a TLS server, behind a tunnel that answers the CONNECT of an https
	 * proxy client; returns the tunnel's port.
	 */
	public int startSecure(SSLContext tls) throws IOException {
		secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		secureServer.createContext("/game_proxy/checkLoginV2", new Form() {
			String answer(Map<String, String> p) throws Exception {
				return new JSONObject().put("userId", checkedUser(p)).toString();
			}
		});
		secureServer.createContext("/game_proxy/checkLogin", new Form() {
			String answer(Map<String, String> p) {
				return "success:" + checkedUser(p);
			}
		});
		secureServer.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket client = tunnel.accept();
						new Thread(new Runnable() {
							public void run() {
								connect(client, secureServer.getAddress().getPort());
							}
						}).start();
					}
				} catch (IOException closed) {
					// stop() closed the tunnel
				}
			}
		}).start();
		return tunnel.getLocalPort();
	}

	public void stop() {
		server.stop(0);
		if (secureServer != null) {
			secureServer.stop(0);
			try {
				tunnel.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Reads the CONNECT request's head, answers it and pipes the bytes both ways to the TLS server. */
	private static void connect(Socket client, int port) {
		try (Socket c = client; final Socket target = new Socket("127.0.0.1", port)) {
			final InputStream in = c.getInputStream();
			for (int lineEnds = 0; lineEnds < 4;) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				lineEnds = b == '\r' || b == '\n' ? lineEnds + 1 : 0;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
			new Thread(new Runnable() {
				public void run() {
					try {
						in.transferTo(target.getOutputStream());
						target.shutdownOutput();
					} catch (IOException closed) {
						// the other direction closed both sockets
					}
				}
			}).start();
			target.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException closed) {
			// either end went away
		}
	}

	/** Holds the apk of a release; the newest one held is what an update check offers. */
	public synchronized void release(int versionCode, byte[] apk, String description, boolean force) {
		releases.put(versionCode, apk);
		updateDescription = description;
		forceUpdate = force;
	}

	private synchronized String createOrder(Map<String, String> p) throws Exception {
		int price = Integer.parseInt(p.get("price"));
		if (price <= 0 || p.get("channel") == null || p.get("game") == null) {
			throw new IllegalArgumentException("bad order " + p);
		}
		String orderId = String.format("XM%08d", orders.size() + 1);
		orders.put(orderId, p);
		String signedOrder;
		if ("unionpay".equals(p.get("payType"))) {
			String fields = "<merchantOrderId>" + orderId + "</merchantOrderId><merchantOrderAmt>" + price
					+ "</merchantOrderAmt>";
			signedOrder = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\">" + fields
					+ "<sign>" + md5(fields + SIGN_KEY) + "</sign></upomp>";
		} else {
			String fields = "out_trade_no=" + orderId + "&total_fee=" + price + "&subject=" + p.get("game");
			signedOrder = fields + "&sign=" + md5(fields + SIGN_KEY);
		}
		return new JSONObject().put("xinMeiOrderId", orderId).put("signedOrder", signedOrder)
				.put("payType", p.get("payType")).toString();
	}

	/** The user id whose token the sign-in service signed; a wrong token is refused. */
	private String checkedUser(Map<String, String> p) {
		String userId = p.get("userId");
		String channel = p.get("channelId");
		String accountId = userId != null && channel != null && userId.startsWith(channel + "_")
				? userId.substring(channel.length() + 1) : userId;
		if (accountId == null || !XMLoginProxy.token(accountId).equals(p.get("token"))) {
			throw new SecurityException("wrong token for " + userId);
		}
		return userId;
	}

	private JSONArray chargePoints(String game) throws Exception {
		JSONArray all;
		try (InputStream in = GameProxyServer.class.getResourceAsStream("chargepoints.json")) {
			all = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
		}
		JSONArray result = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject point = all.getJSONObject(i);
			if (point.getString("game").equals(game)) {
				result.put(point.toString());
			}
		}
		return result;
	}

	private synchronized JSONObject checkUpdate(int versionCode, String pkg) throws Exception {
		JSONObject result = new JSONObject();
		if (releases.isEmpty() || releases.lastKey() <= versionCode) {
			return result.put("hasUpdate", false);
		}
		int latest = releases.lastKey();
		byte[] apk = releases.get(latest);
		String apkName = pkg + "-" + latest + ".apk";
		files.put(apkName, apk);
		result.put("hasUpdate", true).put("force", forceUpdate).put("updateDescription", updateDescription)
				.put("updateUrl", BASE + "files/" + apkName).put("newApkMD5", md5(apk));
		byte[] old = releases.get(versionCode);
		if (old != null) {
			ByteArrayOutputStream patch = new ByteArrayOutputStream();
			Diff.diff(old, apk, patch);
			String patchName = pkg + "-" + versionCode + "-" + latest + ".patch";
			files.put(patchName, patch.toByteArray());
			result.put("bspatchUrl", BASE + "files/" + patchName).put("oldApkMD5", md5(old))
					.put("bspatchMD5", md5(patch.toByteArray()));
		}
		return result;
	}

	/** A POST of form fields, answered with text; a refused or bad request gets an error status. */
	private abstract class Form implements HttpHandler {
		abstract String answer(Map<String, String> params) throws Exception;

		public void handle(HttpExchange exchange) throws IOException {
			try {
				Map<String, String> params = new LinkedHashMap<String, String>();
				for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				reply(exchange, 200, answer(params).getBytes("UTF-8"));
			} catch (SecurityException e) {
				reply(exchange, 403, e.getMessage().getBytes("UTF-8"));
			} catch (Exception e) {
				reply(exchange, 400, String.valueOf(e).getBytes("UTF-8"));
			}
		}
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String md5(String text) throws Exception {
		return md5(text.getBytes("UTF-8"));
	}

	private static String md5(byte[] data) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}
}
