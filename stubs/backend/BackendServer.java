// Stands in for the app's backend server (not available): a small HTTP server on this machine that
// keeps users, products, bids, money and uploaded files in memory/a temp dir and serves every action.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** HTTP side: routing, token check, query/body decoding, multipart uploads and file serving. */
public class BackendServer {
	static final String[] UPLOADS = { "upload_album", "upload_avatar", "upload_rnamephoto", "upload_video" };
	static final String[] KINDS = { "album", "avatar", "realname", "video" };
	/** current release announced by checkVersion: version name, notes, file name of the APK */
	static String[] release = { "1.0", "时间超市正式版", "timemarket.apk" };
	static File dir;
	static HttpServer server;

	public static void main(String[] args) throws IOException {
		create(Integer.parseInt(args[0])).start();
		System.out.println("timemarket backend on port " + args[0] + ", files in " + dir);
	}

	/** Starts the server in this process on a free port (once) and returns the port. */
	public static synchronized int start() throws IOException, InterruptedException {
		if (server == null) {
			server = create(0);
			// the dispatcher thread takes the daemon flag of the thread that starts it
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
		}
		return server.getAddress().getPort();
	}

	/** Tells the server that the payment of a recharge order went through (tests only). */
	public static synchronized void markPaid(String tradeNo) throws JSONException {
		Market.paid(tradeNo);
	}

	/** Moves a product's times (and a refusal's) back by ms, as if that much time had passed (tests only). */
	public static synchronized void passTime(int productId, long ms) {
		Market.Product p = Market.products.get(productId);
		p.start -= ms;
		p.end -= ms;
		p.rejectTime -= p.rejectTime == 0 ? 0 : ms;
	}

	/** Announces a release and serves its APK (tests only). */
	public static synchronized void announce(String version, String notes, byte[] apk) throws IOException {
		release = new String[] { version, notes, release[2] };
		Files.write(new File(dir, release[2]).toPath(), apk);
	}

	/** The reviewer's verdict on a user's video (or real-name) verification: status and reason (tests only). */
	public static synchronized void review(int userId, boolean video, int status, String reason) {
		Market.User u = Market.users.get(userId);
		if (video) {
			u.videoStatus = status;
			u.videoReason = reason;
		} else {
			u.realnameStatus = status;
			u.realnameReason = reason;
		}
	}

	static HttpServer create(int port) throws IOException {
		dir = Files.createTempDirectory("timemarket").toFile();
		HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
		s.createContext("/", ex -> {
			try {
				exchange(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		return s;
	}

	static void exchange(HttpExchange ex) throws Exception {
		String action = ex.getRequestURI().getPath().substring(1);
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		byte[] body = ex.getRequestBody().readAllBytes();
		File file = new File(dir, action);
		if (action.equals("checkVersion")) {
			send(ex, 200, "text/xml;charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>"
					+ release[0] + "</version><description>" + release[1] + "</description><url>" + base + "/"
					+ release[2] + "</url></update>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (ex.getRequestMethod().equals("GET") && !action.contains("..") && file.isFile()) {
			send(ex, 200, action.endsWith(".mp4") ? "video/mp4" : "image/jpeg", Files.readAllBytes(file.toPath()));
			return;
		}
		JSONObject reply;
		synchronized (BackendServer.class) {
			String token = ex.getRequestHeaders().getFirst("Token");
			int type = java.util.Arrays.asList(UPLOADS).indexOf(action);
			try {
				JSONObject query = new JSONObject();
				if (ex.getRequestURI().getRawQuery() != null) {
					for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
						String[] kv = pair.split("=", 2);
						query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
					}
				} else if (type < 0 && body.length > 0) {
					query = new JSONObject(URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8"));
				}
				reply = Market.act(action, token, query, base);
				if (reply == null && type >= 0) {
					reply = upload(Market.tokens.get(token), type, body, ex.getRequestHeaders().getFirst("Content-Type"));
				}
			} catch (JSONException | ParseException | NumberFormatException | IndexOutOfBoundsException e) {
				reply = Market.err(action.equals("posttobuy") ? 601 : 101);
			}
		}
		if (reply == null) {
			send(ex, 404, "text/plain", ("no action " + action).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** One part per file, named images[index]; an empty part clears that album slot. */
	static JSONObject upload(Market.User u, int type, byte[] body, String contentType) throws Exception {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		for (String part : text.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"images[");
			if (head < 0 || name < 0 || name > head) continue;
			int index = Integer.parseInt(part.substring(name + 13, part.indexOf(']', name)));
			boolean flag = part.substring(0, head).contains("flag=\"true\"");
			byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (data.length == 0) {
				if (type != 0) return Market.err(101);
				u.photos.remove(index);
				continue;
			}
			String path = "timemart-" + KINDS[type] + "/" + u.id + "-" + KINDS[type] + "-" + index + "-" + (++Market.nextId)
					+ (type == 3 ? ".mp4" : ".jpg");
			File file = new File(dir, path);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
			if (type == 0) u.photos.put(index, path);
			if (type == 1 || flag) u.avatar = path;
			if (type == 2) u.realnameStatus = 2;
			if (type == 3) {
				u.video = path;
				u.videoStatus = 2;
			}
		}
		return Market.ok();
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		ex.getResponseBody().write(data);
	}
}
