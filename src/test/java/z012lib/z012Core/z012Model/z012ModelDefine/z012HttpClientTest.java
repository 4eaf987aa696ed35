package z012lib.z012Core.z012Model.z012ModelDefine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class z012HttpClientTest {
	private HttpServer server;

	@After
	public void stop() {
		z012TestApp.stopAll();
		server.stop(0);
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws java.io.IOException {
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	@Test
	public void requestUploadDownloadStopAndResume() throws Exception {
		final byte[] data = new byte[10000];
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i % 251);
		final CountDownLatch gate = new CountDownLatch(1);
		// a loopback server: /echo tells the request back, /upload checks the file part, /file serves
		// data (from a Range start with 206), /file?slow sends 4096 bytes and waits for the gate
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/echo", ex -> reply(ex, 200, (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type")
				+ " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8)));
		server.createContext("/upload", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			reply(ex, 200, (body.contains("name=\"doc\"; filename=\"up.txt\"") && body.contains("\r\n\r\nUpload me\r\n") ? "stored" : "bad").getBytes());
		});
		server.createContext("/missing", ex -> reply(ex, 404, new byte[0]));
		server.createContext("/file", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			ex.sendResponseHeaders(from == 0 ? 200 : 206, data.length - from);
			OutputStream out = ex.getResponseBody();
			try {
				if ("slow".equals(ex.getRequestURI().getQuery())) {
					out.write(data, 0, 4096);
					out.flush();
					gate.await();
					out.write(data, 4096, data.length - 4096);
				} else {
					out.write(data, from, data.length - from);
				}
			} catch (Exception e) {
				// the client went away
			}
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();

		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, z012TestApp.STEPS + "var url = '" + url + "';\n"
				+ "function shown(d){ var r = JSON.parse(d); show(r.code == '0' ? (r.data.csize ? r.data.csize + '/' + r.data.tsize + ' ' + (r.data.response || '') : r.data) : 'error ' + r.message); }\n"
				+ "function a(d){ show('a ' + JSON.parse(d).data.csize + '/' + JSON.parse(d).data.tsize); }\n"
				+ "function b(d){ show('b ' + JSON.parse(d).data.csize + '/' + JSON.parse(d).data.tsize); }\n"
				+ "function h(m, p){ p.oncallback = p.oncallback || 'shown'; call('Http', m, JSON.stringify(p)); }\n"
				+ "function written(d){ h('upload', {source: 'data://up.txt', url: url + '/upload', name: 'doc'}); }\n"
				+ "steps.push(function(){ h('request', {url: url + '/echo?q=1', type: 'get'}); },\n"
				+ " function(){ h('request', {url: url + '/echo', type: 'post', datatype: 'json', params: '{\"a\":1}'}); },\n"
				+ " function(){ h('request', {url: url + '/missing', type: 'get'}); },\n"
				+ " function(){ call('AppDataFile', 'writefile', JSON.stringify({file: 'data://up.txt', data: 'Upload me', oncallback: 'written'})); },\n"
				+ " function(){ h('upload', {source: 'data://nosuch.txt', url: url + '/upload', name: 'doc'}); },\n"
				+ " function(){ h('download', {url: url + '/file', save: 'data://dl/whole.bin', taskid: 'a', oncallback: 'a'}); },\n"
				+ " function(){ h('download', {url: url + '/file?slow', save: 'data://part.bin', taskid: 'b', oncallback: 'b'}); },\n"
				+ " function(){ h('stopdownload', {taskid: 'b'}); },\n"
				+ " function(){ h('download', {url: url + '/file', save: 'data://part.bin', taskid: 'b', oncallback: 'b'}); },\n"
				+ " function(){ h('download', {url: url + '/missing', save: 'data://missing.bin'}); });").start();
		z012TestApp.tap(frame, "go");
		assertEquals("GET /echo?q=1 null |", z012TestApp.awaitText(frame, "out", "|"));
		z012TestApp.tap(frame, "go");
		assertTrue(z012TestApp.awaitText(frame, "out", "POST").endsWith("|POST /echo application/json {\"a\":1}|"));
		z012TestApp.tap(frame, "go");
		assertTrue(z012TestApp.awaitText(frame, "out", "error").endsWith("|error code: 404|"));
		z012TestApp.tap(frame, "go");
		assertTrue(z012TestApp.awaitText(frame, "out", "stored").endsWith("|9/9 stored|"));
		// a file that is not there is answered too
		z012TestApp.tap(frame, "go");
		assertTrue(z012TestApp.awaitText(frame, "out", "nosuch").endsWith("|error data://nosuch.txt 文件不存在|"));

		z012TestApp.tap(frame, "go");
		assertTrue(z012TestApp.awaitText(frame, "out", "a 10000/10000").endsWith("|a 10000/10000|"));
		assertArrayEquals(data, Files.readAllBytes(z012TestApp.data("data://dl/whole.bin").toPath()));

		// stopped halfway: the rest never reaches the file, nor a last tick the script
		z012TestApp.tap(frame, "go");
		File part = z012TestApp.data("data://part.bin");
		for (int i = 0; i < 500 && part.length() < 4096; i++) Thread.sleep(10);
		z012TestApp.tap(frame, "go");
		gate.countDown();
		Thread.sleep(300);
		assertEquals(4096, part.length());
		// resumed from where it stopped
		z012TestApp.tap(frame, "go");
		assertTrue(z012TestApp.awaitText(frame, "out", "b 10000").endsWith("|b 10000/10000|"));
		assertArrayEquals(data, Files.readAllBytes(part.toPath()));
		// a failed download answers the script with the error
		z012TestApp.tap(frame, "go");
		assertTrue(z012TestApp.awaitText(frame, "out", "下载失败").endsWith("|error 下载失败：response status error code:404|"));
	}
}
