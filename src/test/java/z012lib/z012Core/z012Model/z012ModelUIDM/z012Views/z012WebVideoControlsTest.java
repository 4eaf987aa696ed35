package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static z012lib.z012RunTime.z012TestApp.*;

/** WebView and VideoPlayer on a page, as far as the host's shadows reach. */
@RunWith(RobolectricTestRunner.class)
public class z012WebVideoControlsTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void webViewLoadsFiresEventsAndBridgesPageScript() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(
				view("WebView", "web", 0, 0, 320, 300, "url':'index.html", "onloaded':'web_loaded", "allowdownrebound':'true", "ondownrebound':'web_pull"),
				OUT, GO),
				"function web_loaded(d){ z012SetObjectProperty('$Page.out','text','loaded'); }\n"
						+ "function web_pull(d){ z012SetObjectProperty('$Page.out','text','pulled'); }\n"
						+ "function go(d){ z012SetObjectProperty('$Page.web','url','www.example.com'); z012InvokeObjectMethod('$Page.web','loadstring',JSON.stringify({text:'<b>hi</b>',oncallback:'shown'})); }\n"
						+ "function shown(d){ z012SetObjectProperty('$Page.out','text','shown'); }\n")
				.put("base/index.html", "<html><body>index</body></html>").start();
		WebView web = (WebView) ((ViewGroup) z012TestApp.view(frame, "web")).getChildAt(1);
		ShadowWebView shadow = shadowOf(web);
		String url = shadow.getLastLoadedUrl();
		assertTrue(url, url.startsWith("file://") && url.endsWith("/base/index.html"));
		shadow.getWebViewClient().onPageFinished(web, url);
		assertEquals("loaded", text(frame, "out"));

		// page JS reaches the models through window.external
		Object external = shadow.getJavascriptInterface("external");
		Method set = external.getClass().getMethod("z012SetObjectProperty", String.class, String.class, String.class);
		assertTrue(set.isAnnotationPresent(JavascriptInterface.class));
		set.invoke(external, "$Page.out", "text", "from page");
		idle(10);
		assertEquals("from page", text(frame, "out"));
		// properties that cannot be set are logged on the main thread, which goes on
		set.invoke(external, "$Page.out", "nosuch", "x");
		external.getClass().getMethod("z012SetObjectPropertys", String.class, String.class).invoke(external, "$Page.nosuch", "{\"text\":\"x\"}");
		idle(10);
		assertEquals("from page", text(frame, "out"));

		drag(z012TestApp.view(frame, "web"), 10, 10, 0, 690, 0);
		idle(100);
		assertEquals("pulled", text(frame, "out"));

		z012TestApp.tap(frame, "go");
		for (int i = 0; i < 100 && !text(frame, "out").equals("shown"); i++) {
			Thread.sleep(20);
			idle(10);
		}
		assertEquals("shown", text(frame, "out"));
		assertEquals("http://www.example.com", shadow.getLastLoadedUrl());
		assertEquals("<b>hi</b>", shadow.getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void videoPlayerPlaysPausesResumesAndStops() throws Exception {
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
		z012BaseActivity frame = z012TestApp.of("javascript", page(view("VideoPlayer", "vp", 0, 0, 320, 240, "url':'movie.mp4"), GO),
				"var n = 0;\nfunction go(d){ n++; z012InvokeObjectMethod('$Page.vp', ['play','pause','resume','stop'][n - 1], '{}'); }\n").start();
		String path = frame.getRootPage().getUIDesignAppFile().GetSouceFileFullName("movie.mp4");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(5000, 0));
		z012TestApp.tap(frame, "go");
		assertTrue(player[0].isPlaying());
		z012TestApp.tap(frame, "go");
		assertFalse(player[0].isPlaying());
		z012TestApp.tap(frame, "go");
		assertTrue(player[0].isPlaying());
		z012TestApp.tap(frame, "go");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
	}
}
