/*
 * Stand-in for the maker's ranking server (a game's server, not to be had here): a small HTTP
 * server on this machine answering GetUser.php, Entry.php and Look.php as RankingManager expects,
 * in "code,content" replies (code 0 for success). It keeps everything in memory.
 *
 * Run on its own: java stubs/server/ranking/RankingServer.java PORT AID:MAGIC [AID:MAGIC ...]
 */
package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests flow from handle, which reads a POST body or else the raw query, through form, which
 * URL-decodes the pairs, into the synchronized answer; a null answer becomes a 404 "not found".
 * Entry.php accepts a score when the MD5 hex of versionCode, uid, culture, score and the
 * application's magic matches c, then stores the name and keeps the higher score per uid and aid.
 * Look.php builds HTML tables sorted by score, highest first, marking the asker's row.
 */
public class RankingServer {
	private final Map<String, String> magics;
	private final Map<String, String> names = new HashMap<>();
	/** aid to (uid to best score) */
	private final Map<String, Map<String, Integer>> scores = new HashMap<>();

	RankingServer(Map<String, String> magics) {
		this.magics = magics;
	}

	/** Starts on 127.0.0.1 at the port given (0: any free one). */
	public static HttpServer start(int port, Map<String, String> magics) throws Exception {
		RankingServer ranking = new RankingServer(magics);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ranking::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> magics = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			magics.put(args[i].substring(0, args[i].indexOf(':')), args[i].substring(args[i].indexOf(':') + 1));
		}
		HttpServer server = start(Integer.parseInt(args[0]), magics);
		System.out.println("ranking server on http://127.0.0.1:" + server.getAddress().getPort() + "/ for " + magics.keySet());
	}

	static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	static Map<String, String> form(String query) throws Exception {
		Map<String, String> form = new HashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	synchronized String answer(String path, Map<String, String> f) throws Exception {
		String uid = f.getOrDefault("uid", "");
		if (path.equals("/GetUser.php")) {
			return "0," + names.getOrDefault(uid, "");
		}
		if (path.equals("/Entry.php")) {
			String magic = magics.get(f.get("aid"));
			if (magic == null) {
				return "2,unknown application";
			}
			int score = Integer.parseInt(f.get("score"));
			if (!md5(f.get("versionCode") + uid + f.get("culture") + score + magic).equals(f.get("c"))) {
				return "1,check code error";
			}
			names.put(uid, f.get("name"));
			scores.computeIfAbsent(f.get("aid"), a -> new HashMap<>()).merge(uid, score, Math::max);
			return "0,registered";
		}
		if (path.equals("/Look.php")) {
			StringBuilder page = new StringBuilder("<html><body>");
			for (String aid : f.containsKey("aid") ? List.of(f.get("aid")) : new ArrayList<>(scores.keySet())) {
				page.append("<h1>Ranking ").append(aid).append("</h1><table>");
				List<Map.Entry<String, Integer>> rows = new ArrayList<>(scores.getOrDefault(aid, Map.of()).entrySet());
				rows.sort((a, b) -> b.getValue() - a.getValue());
				for (int i = 0; i < rows.size(); i++) {
					String who = rows.get(i).getKey();
					page.append(who.equals(uid) ? "<tr class=\"you\">" : "<tr>").append("<td>").append(i + 1).append("</td><td>")
							.append(names.get(who).replace("&", "&amp;").replace("<", "&lt;")).append("</td><td>")
							.append(rows.get(i).getValue()).append("</td></tr>");
				}
				page.append("</table>");
			}
			return page.append("</body></html>").toString();
		}
		return null;
	}

	void handle(HttpExchange exchange) {
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String query = exchange.getRequestMethod().equals("POST") ? body.toString("UTF-8") : exchange.getRequestURI().getRawQuery();
			String reply = answer(exchange.getRequestURI().getPath(), form(query));
			byte[] bytes = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", (reply != null && reply.startsWith("<") ? "text/html" : "text/plain") + "; charset=UTF-8");
			exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}
}
