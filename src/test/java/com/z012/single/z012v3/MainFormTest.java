package com.z012.single.z012v3;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import z012.java.localext.AbstractService;
import z012.java.localext.InvokeParas;
import z012.java.localext.InvokeResult;
import z012.java.localext.LocalExtService;
import z012.java.model.SysEnvironment;
import z012.java.webserver.HttpServer;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFormTest {
	private static String get(String path, String userAgent) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", HttpServer.Instance().getPort())) {
			socket.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\nUser-Agent: " + userAgent + "\r\n\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			return out.toString("UTF-8");
		}
	}

	@Test
	public void mainFormServesItsPagesAndAnswersBridgeCalls() throws Exception {
		z012TestApp.prepareHost();
		MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();
		WebView web = form.browser.web_browser;
		int port = HttpServer.Instance().getPort();
		assertEquals("http://127.0.0.1:" + port + "/index.html", shadowOf(web).getLastLoadedUrl());
		// the page starts, as the engine reports it
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);

		String page = get("/index.html", "TestBrowser/1.0");
		assertTrue(page, page.startsWith("HTTP/1.1 200 OK") && page.contains("Call echo"));
		assertEquals("TestBrowser/1.0", SysEnvironment.Instance().BrowserInfo);
		assertTrue(get("/missing.html", "x").startsWith("HTTP/1.1 404"));

		LocalExtService.Instance().registerExtService("echo", new AbstractService() {
			public InvokeResult runCommand(InvokeParas paras) {
				InvokeResult result = new InvokeResult(paras, null);
				result.result = paras.getActionName() + " " + paras.getArgs();
				return result;
			}
		});
		Object bridge = shadowOf(web).getJavascriptInterface("Z012CallCode");
		Method handler = bridge.getClass().getMethod("JavascriptHandler", String.class, String.class, String.class, String.class, String.class);
		handler.setAccessible(true);
		handler.invoke(bridge, "call", "echo", "say", "t1", "it's");
		z012TestApp.idle(0);
		assertEquals("javascript:try{ Z012Core.runSucceedTask('t1', 'say it\\'s');}catch(e){};", shadowOf(web).getLastLoadedUrl());

		handler.invoke(bridge, "call", "nosuch", "say", "t2", "");
		z012TestApp.idle(0);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:try{ Z012Core.runFailTask('t2', '"));

		// a service that answers nothing runs once, not again on a worker thread
		final AtomicInteger runs = new AtomicInteger();
		LocalExtService.Instance().registerExtService("silent", new AbstractService() {
			public InvokeResult runCommand(InvokeParas paras) {
				runs.incrementAndGet();
				return null;
			}
		});
		handler.invoke(bridge, "call", "silent", "say", "t3", "");
		z012TestApp.idle(0);
		Thread.sleep(200);
		assertEquals(1, runs.get());

		// a page outside the local server that a link led to gets no service
		client.shouldOverrideUrlLoading(web, "http://example.com/page.html");
		client.onPageStarted(web, "http://example.com/page.html", null);
		handler.invoke(bridge, "call", "silent", "say", "t4", "");
		z012TestApp.idle(0);
		Thread.sleep(200);
		assertEquals(1, runs.get());
		assertEquals("http://example.com/page.html", shadowOf(web).getLastLoadedUrl());
	}
}
