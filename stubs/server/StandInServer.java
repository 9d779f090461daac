// Stand-in for the app maker's server (login, message posting, usage-session log, live config)
// and for the hosts of the feeds, images, audio, video and pages the app's config points at.
// Run: java stubs/server/StandInServer.java <contentDir> <dataDir> [port]  (127.0.0.1, port 18080)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
	static final String SESSION_SALT = "SESSION_SALT_PLACEHOLDER";
	static final Map<String, String> TYPES = Map.of(".xml", "application/rss+xml", ".html", "text/html",
			".png", "image/png", ".jpg", "image/jpeg", ".wav", "audio/x-wav", ".mp4", "video/mp4",
			".json", "application/json");
	static final AtomicInteger counter = new AtomicInteger();
	static Path content, data;

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: java StandInServer.java <contentDir> <dataDir> [port]");
			System.exit(2);
		}
		content = Paths.get(args[0]).toAbsolutePath().normalize();
		data = Paths.get(args[1]).toAbsolutePath().normalize();
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 18080;
		Files.createDirectories(data.resolve("messages"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StandInServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		log("listening on http://127.0.0.1:" + port + "/ content=" + content + " data=" + data);
	}

	static synchronized void log(String line) {
		System.out.println(line);
		System.out.flush();
	}

	static void handle(HttpExchange ex) {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		int status = 500;
		try {
			// Like a plain static host, a POST to a content file gets the file.
			if (path.startsWith("/content/") && (method.equals("GET") || method.equals("HEAD") || method.equals("POST"))) {
				status = serveFile(ex, path.substring("/content/".length()));
			} else if (path.equals("/login") && method.equals("POST")) {
				status = login(ex);
			} else if (path.equals("/messages") && method.equals("POST")) {
				status = message(ex);
			} else if (path.equals("/analytics/log_application_download") && method.equals("GET")) {
				status = session(ex);
			} else {
				status = send(ex, 404, "text/plain", "not found\n");
			}
		} catch (Exception e) {
			log("error: " + e);
			try {
				status = send(ex, 500, "text/plain", "error\n");
			} catch (IOException ignored) {
				// headers were already sent
			}
		} finally {
			log(method + " " + ex.getRequestURI().getRawPath()
					+ (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery())
					+ " " + status);
			ex.close();
		}
	}

	static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		return status;
	}

	static int send(HttpExchange ex, int status, String type, String body) throws IOException {
		return send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	/** Files under the content folder, read anew on every request. */
	static int serveFile(HttpExchange ex, String relative) throws IOException {
		Path file = content.resolve(relative).normalize();
		if (!file.startsWith(content)) {
			return send(ex, 403, "text/plain", "forbidden\n");
		}
		if (!Files.isRegularFile(file)) {
			return send(ex, 404, "text/plain", "not found\n");
		}
		String name = file.getFileName().toString();
		int dot = name.lastIndexOf('.');
		String type = TYPES.getOrDefault(dot < 0 ? "" : name.substring(dot).toLowerCase(), "application/octet-stream");
		return send(ex, 200, type, Files.readAllBytes(file));
	}

	/** Form body username/password, checked against users.properties. */
	static int login(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
			}
		}
		Properties users = new Properties();
		Path file = content.resolve("users.properties");
		if (Files.isRegularFile(file)) {
			try (Reader in = Files.newBufferedReader(file, StandardCharsets.ISO_8859_1)) {
				users.load(in);
			}
		}
		String user = form.get("username");
		String password = form.get("password");
		boolean ok = user != null && password != null && password.equals(users.getProperty(user));
		return send(ex, 200, "application/json", "{\"authenticated\": " + ok + "}");
	}

	/** multipart/form-data: device_id, application_id, application_name, message, optional photo file. */
	static int message(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(type == null ? "" : type);
		if (type == null || !type.toLowerCase().startsWith("multipart/form-data") || !m.find()) {
			return send(ex, 400, "text/plain", "expected multipart/form-data with a boundary\n");
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] delimiter = ("--" + m.group(2)).getBytes(StandardCharsets.ISO_8859_1);
		Map<String, byte[]> fields = new LinkedHashMap<>();
		String photoName = null;
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1))
					.getBytes(StandardCharsets.ISO_8859_1), start);
			if (headersEnd < 0 || next < 0 || headersEnd > next) {
				return send(ex, 400, "text/plain", "malformed multipart body\n");
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(headers);
			Matcher filename = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				byte[] value = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
				fields.put(name.group(1), value);
				if (name.group(1).equals("photo") && filename.find()) {
					photoName = filename.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
				}
			}
			pos = next + 2;
		}
		if (!fields.containsKey("message")) {
			return send(ex, 400, "text/plain", "missing message\n");
		}
		String id = "msg-" + System.currentTimeMillis() + "-" + counter.incrementAndGet();
		Path dir = data.resolve("messages");
		StringBuilder text = new StringBuilder();
		for (String field : new String[] { "device_id", "application_id", "application_name" }) {
			text.append(field).append(": ").append(fields.containsKey(field)
					? new String(fields.get(field), StandardCharsets.UTF_8) : "").append('\n');
		}
		if (fields.containsKey("photo")) {
			String stored = id + "-" + (photoName == null ? "photo" : photoName);
			Files.write(dir.resolve(stored), fields.get("photo"));
			text.append("photo: ").append(stored).append('\n');
		}
		text.append("message:\n").append(new String(fields.get("message"), StandardCharsets.UTF_8)).append('\n');
		Files.write(dir.resolve(id + ".txt"), text.toString().getBytes(StandardCharsets.UTF_8));
		return send(ex, 200, "text/plain", "ok\n");
	}

	static int indexOf(byte[] data, byte[] target, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
			for (int j = 0; j < target.length; j++) {
				if (data[i + j] != target[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Usage-session log: k must be the upper-case MD5 hex of salt + udid + app. Values come unencoded. */
	static int session(HttpExchange ex) throws Exception {
		Map<String, String> query = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		String udid = query.getOrDefault("udid", "");
		String app = query.getOrDefault("app", "");
		byte[] digest = MessageDigest.getInstance("MD5").digest((SESSION_SALT + udid + app).getBytes(StandardCharsets.UTF_8));
		StringBuilder k = new StringBuilder();
		for (byte b : digest) {
			k.append(String.format("%02X", b));
		}
		if (!k.toString().equals(query.get("k"))) {
			return send(ex, 403, "text/plain", "bad k\n");
		}
		String line = java.time.Instant.now() + " udid=" + udid + " app=" + app + " build=" + query.getOrDefault("build", "") + "\n";
		synchronized (StandInServer.class) {
			Files.write(data.resolve("sessions.log"), line.getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		return send(ex, 200, "text/plain", "ok\n");
	}
}
