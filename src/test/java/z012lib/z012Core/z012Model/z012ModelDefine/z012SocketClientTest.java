package z012lib.z012Core.z012Model.z012ModelDefine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.*;

@RunWith(RobolectricTestRunner.class)
public class z012SocketClientTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void createSendReceiveCloseAgainstALoopbackServer() throws Exception {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int deadPort = gone.getLocalPort();
		gone.close();
		// the server answers "world" to "hello", then reports what it read until the client closed
		final AtomicReference<String> heard = new AtomicReference<String>();
		Thread peer = new Thread() {
			public void run() {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					byte[] b = new byte[5];
					int n = 0;
					while (n < 5) n += in.read(b, n, 5 - n);
					s.getOutputStream().write("world".getBytes("UTF-8"));
					heard.set(new String(b, "UTF-8") + (in.read() == -1 ? "|closed" : "|open"));
				} catch (Exception e) {
					heard.set(e.toString());
				}
			}
		};
		peer.start();
		final z012BaseActivity frame = z012TestApp.of("javascript", page(label("lbl1", 40), label("lbl2", 80), label("lbl3", 120), GO), "var id;"
				+ "function go(d){ z012InvokeObjectMethod('$Socket','create','{\"ip\":\"127.0.0.1\",\"port\":\"" + server.getLocalPort() + "\",\"oncallback\":\"created\"}'); }"
				+ "function created(r){ id = JSON.parse(r).data;"
				+ " z012InvokeObjectMethod('$Socket','receive','{\"id\":\"' + id + '\",\"oncallback\":\"got\"}');"
				+ " z012InvokeObjectMethod('$Socket','send','{\"id\":\"' + id + '\",\"message\":\"hello\",\"oncallback\":\"sent\"}'); }"
				+ "function sent(r){ z012SetObjectProperty('$Page.lbl1','text', r); }"
				+ "function got(r){ var o = JSON.parse(r); if (o.code != '0') return;"
				+ " z012SetObjectProperty('$Page.lbl2','text', o.data.receivedmessage);"
				+ " z012InvokeObjectMethod('$Socket','close','{\"id\":\"' + id + '\"}');"
				+ " z012InvokeObjectMethod('$Socket','create','{\"ip\":\"127.0.0.1\",\"port\":\"" + deadPort + "\",\"oncallback\":\"failed\"}'); }"
				+ "function failed(r){ z012SetObjectProperty('$Page.lbl3','text', r); }").start();
		z012TestApp.tap(frame, "go");
		assertEquals(true, new JSONObject(z012TestApp.awaitText(frame, "lbl1", "")).getBoolean("data"));
		assertEquals("world", z012TestApp.awaitText(frame, "lbl2", ""));
		assertEquals("1", new JSONObject(z012TestApp.awaitText(frame, "lbl3", "")).getString("code"));
		peer.join(5000);
		assertEquals("hello|closed", heard.get());
		server.close();
	}
}
