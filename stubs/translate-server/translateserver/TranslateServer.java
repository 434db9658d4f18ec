/*
 * Stand-in for the translation service (Youdao-style) that StringUtils.youdao addresses: a small
 * HTTP server on this machine, started by the tests; it is not part of the app. It answers
 * "/translate?type=...&i=..." with the XML that ParseJob.getXmlInfo reads (<input> and
 * <translation>), translating word by word, both ways, from glossary.txt beside it. Unknown words
 * stay as they are. type is EN2ZH_CN, ZH_CN2EN or AUTO (Chinese characters in the text pick ZH_CN2EN).
 */
package translateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {
	public static final File GLOSSARY = new File("stubs/translate-server/translateserver/glossary.txt");
	private final Map<String, String> enToZh = new HashMap<String, String>();
	private final Map<String, String> zhToEn = new HashMap<String, String>();
	private int longestEn = 1;
	private int longestZh = 1;
	private final HttpServer server;

	public TranslateServer(File glossary) throws IOException {
		for (String line : Files.readAllLines(glossary.toPath(), StandardCharsets.UTF_8)) {
			int eq = line.indexOf('=');
			if (line.startsWith("#") || eq < 0) {
				continue;
			}
			String en = line.substring(0, eq).trim();
			String zh = line.substring(eq + 1).trim();
			enToZh.put(en.toLowerCase(), zh);
			if (!zhToEn.containsKey(zh)) {
				zhToEn.put(zh, en);
			}
			longestEn = Math.max(longestEn, en.split("\\s+").length);
			longestZh = Math.max(longestZh, zh.length());
		}
		// Port 0 lets the system pick a free port on the loopback address. Unlike the public
		// service, which sits at a fixed internet address, this server can be reached only from
		// this machine, and its address has to be read back through url().
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/translate", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
				String text = query.containsKey("i") ? query.get("i") : "";
				String type = query.containsKey("type") ? query.get("type") : "AUTO";
				boolean fromZh = type.startsWith("ZH_CN") || (!type.startsWith("EN") && hasHan(text));
				String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><type>"
						+ (fromZh ? "ZH_CN2EN" : "EN2ZH_CN") + "</type><input>" + escape(text)
						+ "</input><translation>" + escape(fromZh ? fromChinese(text) : fromEnglish(text))
						+ "</translation></response>";
				byte[] body = xml.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** The address to give the app's setting StringUtils.TRANSLATE_SETTING. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/translate";
	}

	public void stop() {
		server.stop(0);
	}

	private String fromEnglish(String text) {
		String[] words = text.trim().split("\\s+");
		StringBuilder out = new StringBuilder();
		boolean lastKnown = true;
		int i = 0;
		while (i < words.length) {
			int n = Math.min(longestEn, words.length - i);
			while (n > 1 && !enToZh.containsKey(phrase(words, i, n))) {
				n--;
			}
			String zh = enToZh.get(phrase(words, i, n));
			if (zh != null) {
				out.append(zh);
			} else {
				out.append(lastKnown ? "" : " ").append(words[i]);
			}
			lastKnown = zh != null;
			i += n;
		}
		return out.toString();
	}

	private static String phrase(String[] words, int from, int count) {
		return String.join(" ", Arrays.copyOfRange(words, from, from + count)).toLowerCase();
	}

	private String fromChinese(String text) {
		StringBuilder out = new StringBuilder();
		boolean lastKnown = true;
		int i = 0;
		while (i < text.length()) {
			int n = Math.min(longestZh, text.length() - i);
			while (n > 1 && !zhToEn.containsKey(text.substring(i, i + n))) {
				n--;
			}
			String en = zhToEn.get(text.substring(i, i + n));
			String piece = en != null ? en : text.substring(i, i + 1);
			out.append(out.length() > 0 && (en != null || lastKnown) ? " " : "").append(piece);
			lastKnown = en != null;
			i += n;
		}
		return out.toString().replaceAll("\\s+", " ").trim();
	}

	private static boolean hasHan(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, String> parse(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
