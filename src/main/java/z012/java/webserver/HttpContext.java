package z012.java.webserver;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 一次HTTP请求的处理：返回本地服务目录中的文件
 */
public class HttpContext {
	public HttpRequest Request;
	public HttpResponse Response = new HttpResponse();

	public HttpContext(byte[] data) {
		Request = new HttpRequest(data);
	}

	public void handleRequest() throws Exception {
		String path = Request.getPath();
		int query = path.indexOf('?');
		if (query >= 0) path = path.substring(0, query);
		File root = new File(HttpServer.Instance().getRoot()).getCanonicalFile();
		File file = new File(root, URLDecoder.decode(path, "UTF-8")).getCanonicalFile();
		if (file.isDirectory()) file = new File(file, "index.html");
		if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
			Response.setResult(404, "Not Found", "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = Files.probeContentType(file.toPath());
		Response.setResult(200, "OK", type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
	}
}
