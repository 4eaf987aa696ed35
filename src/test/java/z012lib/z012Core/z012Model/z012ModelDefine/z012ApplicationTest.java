package z012lib.z012Core.z012Model.z012ModelDefine;

import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.app.R;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static z012lib.z012Core.z012Language.z012BridgeTest.PAGE;
import static z012lib.z012Core.z012Language.z012BridgeTest.text;

@RunWith(RobolectricTestRunner.class)
public class z012ApplicationTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	/** Runs the main looper until the label shows text: page onloaded comes 50 ms after the page shows. */
	static void waitForText(z012BaseActivity frame, String id) throws Exception {
		for (int i = 0; i < 300 && text(frame, id).isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void openframeShowsASecondPageAndCloseframeAnswersTheOpener() throws Exception {
		z012BaseActivity first = z012TestApp.of("javascript").put("base/main.ui", PAGE).put("base/second.ui", PAGE)
				.put("base/main.script", "function closed(d) { var frame = JSON.parse(d).data;\n"
						+ "  z012SetObjectProperty('$Page.out','text', d + '\\n' + z012GetObjectProperty('#' + frame,'type')); }\n"
						+ "function go(d) { z012InvokeObjectMethod('$Application','openframe',"
						+ "'{\"path\":\"second.ui\",\"pagedata\":\"from first\",\"isfullscreen\":true,\"animtype\":\"fade\",\"oncallback\":\"closed\"}'); }\n"
						+ "z012SubscribeObjectEvent('$Page.btn','ontouch','go');\n"
						+ "z012SetObjectProperty('$Page.out','text', z012InvokeObjectMethod('$Application','closeframe','{}'));\n")
				.put("base/second.script", "function loaded(d) { z012SetObjectProperty('$Page.out','text', JSON.parse(z012InvokeObjectMethod('$Page','getpagedata','{}')).data); }\n"
						+ "z012SubscribeObjectEvent('$Page','onloaded','loaded');\n"
						+ "function back(d) { var frame = JSON.parse(z012GetObjectProperty('$Frame','address')).data;\n"
						+ "  z012InvokeObjectMethod('$Application','closeframe', JSON.stringify({data: frame})); }\n"
						+ "z012SubscribeObjectEvent('$Page.btn','ontouch','back');\n")
				.start();
		assertEquals("{\"code\":\"x\",\"message\":\"不允许关闭最底层的RootView\"}", text(first, "out"));

		z012TestApp.tap(z012TestApp.view(first, "btn"));
		z012BaseActivity second = z012TestApp.nextFrame(first);
		waitForText(second, "out");
		assertEquals("from first", text(second, "out"));
		assertTrue(second.isFullScreen());
		assertTrue((second.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(R.anim.fade, shadowOf(first).getPendingTransitionEnterAnimationResourceId());

		z012TestApp.tap(z012TestApp.view(second, "btn"));
		assertTrue(second.isFinishing());
		assertEquals(R.anim.fade_out, shadowOf(second).getPendingTransitionExitAnimationResourceId());
		z012TestApp.destroyFinished();
		// the closed frame's data reaches the opener, and the closed frame is gone from the models
		String frame = second.getModel().getUniqueKey();
		assertEquals("{\"code\":\"0\",\"message\":\"\",\"data\":\"" + frame + "\"}\n"
				+ "{\"code\":\"x\",\"message\":\"访问路径指定的对象不存在:#" + frame + "\"}", text(first, "out"));
	}
}
