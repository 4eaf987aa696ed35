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
import static z012lib.z012RunTime.z012TestApp.PAGE;
import static z012lib.z012RunTime.z012TestApp.text;

@RunWith(RobolectricTestRunner.class)
public class z012ApplicationTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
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

		z012TestApp.tap(first, "btn");
		z012BaseActivity second = z012TestApp.nextFrame(first);
		z012TestApp.awaitText(second, "out", "");
		assertEquals("from first", text(second, "out"));
		assertTrue(second.isFullScreen());
		assertTrue((second.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(R.anim.fade, shadowOf(first).getPendingTransitionEnterAnimationResourceId());

		z012TestApp.tap(second, "btn");
		assertTrue(second.isFinishing());
		assertEquals(R.anim.fade_out, shadowOf(second).getPendingTransitionExitAnimationResourceId());
		z012TestApp.destroyFinished();
		// the closed frame's data reaches the opener, and the closed frame is gone from the models
		String frame = second.getModel().getUniqueKey();
		assertEquals("{\"code\":\"0\",\"message\":\"\",\"data\":\"" + frame + "\"}\n"
				+ "{\"code\":\"x\",\"message\":\"访问路径指定的对象不存在:#" + frame + "\"}", text(first, "out"));
	}

	@Test
	public void applicationAnswersIdsMemoryMessagesAndItsStart() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript").put("base/main.ui", PAGE)
				.append("base/app.script", "function started(d) { z012InvokeObjectMethod('$Application','setmem','{\"name\":\"started\",\"value\":\"yes\"}'); }\n"
						+ "z012SubscribeObjectEvent('$Application','onloaded','started');\n")
				.put("base/main.script", "function inv(m, p) { return JSON.parse(z012InvokeObjectMethod('$Application', m, p || '{}')).data; }\n"
						+ "var r = [];\n"
						+ "function got(d) { r.push('got ' + JSON.parse(d).data); inv('unsubscribe','{\"eventname\":\"ping\"}'); }\n"
						+ "function loaded(d) {\n"
						+ "  r.push(inv('getframepage') == JSON.parse(z012GetObjectProperty('$Page','address')).data);\n"
						+ "  r.push(inv('getid'), JSON.stringify(inv('getver')), '[' + inv('getwakeupid') + ']', inv('getmem','{\"name\":\"started\"}'));\n"
						+ "  inv('subscribe','{\"eventname\":\"ping\",\"oncallback\":\"got\"}');\n"
						+ "  r.push(JSON.parse(z012InvokeObjectMethod('$Application','fire','{\"eventname\":\"ping\",\"data\":\"one\"}')).code);\n"
						+ "  inv('fire','{\"eventname\":\"ping\",\"data\":\"two\"}');\n"
						+ "  z012SetObjectProperty('$Page.out','text', r.join('|'));\n"
						+ "}\n"
						+ "z012SubscribeObjectEvent('$Page','onloaded','loaded');\n")
				.start();
		z012TestApp.awaitText(frame, "out", "");
		android.content.pm.PackageInfo info = frame.getPackageManager().getPackageInfo(frame.getPackageName(), 0);
		assertEquals("true|main|{\"ver\":\"" + info.versionName + "\",\"code\":\"" + info.versionCode + "\"}|[]|yes|got one|0",
				text(frame, "out"));
	}

	@Test
	public void anAppletServiceIsRegisteredOpenedAndClosed() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript").put("base/main.ui", PAGE)
				.append("base/app.script", "function twice(d) { var p = JSON.parse(d).data.invokepara;\n"
						// a failed openservice leaves no callback for closeservice to pop
						+ "  z012InvokeObjectMethod('$Application','openservice','{\"id\":\"bad\"}');\n"
						+ "  z012InvokeObjectMethod('$Application','closeservice', JSON.stringify({data: p + p})); }\n")
				.put("base/main.script", "var r = [];\n"
						+ "function done(d) { r.push(d); }\n"
						+ "r.push(z012InvokeObjectMethod('$Application','regservice','{\"id\":\"svc\",\"path\":\"test:twice\"}'));\n"
						+ "r.push(z012InvokeObjectMethod('$Application','regservice','{\"id\":\"bad\",\"path\":\"nosuch:twice\"}'));\n"
						+ "r.push(z012InvokeObjectMethod('$Application','openservice','{\"id\":\"bad\"}'));\n"
						+ "r.push(z012InvokeObjectMethod('$Application','openservice','{\"id\":\"svc\",\"data\":\"ab\",\"oncallback\":\"done\"}'));\n"
						+ "z012SetObjectProperty('$Page.out','text', r.join('\\n'));\n")
				.start();
		assertEquals("{\"code\":\"0\",\"message\":\"\",\"data\":true}\n"
				+ "{\"code\":\"0\",\"message\":\"\",\"data\":false}\n"
				+ "{\"code\":\"undefinedServiceID\",\"message\":\"未定义服务ID:bad\"}\n"
				+ "{\"code\":\"0\",\"message\":\"\",\"data\":\"abab\"}\n"
				+ "{\"code\":\"0\",\"message\":\"\"}", text(frame, "out"));
	}
}
