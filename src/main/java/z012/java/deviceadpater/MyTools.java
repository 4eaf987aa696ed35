package z012.java.deviceadpater;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import z012.java.webserver.HttpServer;

/**
 * 本地HTTP服务的工具方法
 */
public class MyTools {
	private static final MyTools instance = new MyTools();
	private final AtomicLong uniqueNumber = new AtomicLong(System.currentTimeMillis());

	public static MyTools Instance() {
		return instance;
	}

	/**
	 * 相对地址映射到本地HTTP服务上，绝对地址不变
	 */
	public String GetLocalAbsoluteUrl(String url) throws Exception {
		if (url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) return url;
		int port = HttpServer.Instance().getPort();
		if (port <= 0) throw new Exception("本地HTTP服务未启动");
		return "http://127.0.0.1:" + port + "/" + (url.startsWith("/") ? url.substring(1) : url);
	}

	/**
	 * 数据包总长度：包头加Content-Length；包头未收完时返回-1
	 */
	public int getHttpPackageLength(byte[] data) {
		String text = new String(data, StandardCharsets.ISO_8859_1);
		int end = text.indexOf("\r\n\r\n");
		if (end < 0) return -1;
		int length = 0;
		for (String line : text.substring(0, end).split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
				length = Integer.parseInt(line.substring(colon + 1).trim());
			}
		}
		return end + 4 + length;
	}

	public long getUniqueNumber() {
		return uniqueNumber.incrementAndGet();
	}
}
