package z012.java.webserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * HTTP请求：请求行与请求头
 */
public class HttpRequest {
	private String path = "/";
	private final HashMap<String, String> headers = new HashMap<String, String>();

	public HttpRequest(byte[] data) {
		String text = new String(data, StandardCharsets.ISO_8859_1);
		int end = text.indexOf("\r\n\r\n");
		String[] lines = (end < 0 ? text : text.substring(0, end)).split("\r\n");
		String[] first = lines[0].split(" ");
		if (first.length >= 2) path = first[1];
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0) headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
		}
	}

	public String getPath() {
		return path;
	}

	public String getUserAgent() {
		return headers.get("user-agent");
	}
}
