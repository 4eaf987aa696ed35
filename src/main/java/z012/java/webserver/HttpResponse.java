package z012.java.webserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * HTTP应答
 */
public class HttpResponse {
	private byte[] result;

	public void setResult(int status, String reason, String contentType, byte[] body) {
		String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + contentType + "\r\nContent-Length: "
				+ body.length + "\r\nConnection: close\r\n\r\n";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(head.getBytes(StandardCharsets.ISO_8859_1), 0, head.length());
		out.write(body, 0, body.length);
		result = out.toByteArray();
	}

	public byte[] getResponseResult() {
		return result;
	}
}
