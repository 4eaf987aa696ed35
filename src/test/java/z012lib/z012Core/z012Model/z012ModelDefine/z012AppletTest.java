package z012lib.z012Core.z012Model.z012ModelDefine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static z012lib.z012RunTime.z012TestApp.PAGE;
import static z012lib.z012RunTime.z012TestApp.text;

@RunWith(RobolectricTestRunner.class)
public class z012AppletTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void aSubAppletIsLoadedOpenedAndClosed() throws Exception {
		z012BaseActivity first = z012TestApp.of("javascript", PAGE, "var r = [];\n"
				+ "function inv(m, p) { return z012InvokeObjectMethod('$Application', m, p); }\n"
				+ "function load(d) { r.push(inv('existapplet','{\"id\":\"sub\"}'));"
				+ " inv('loadapplet','{\"id\":\"sub\",\"zipfile\":\"data://sub_1.z\",\"oncallback\":\"loaded\"}'); }\n"
				+ "function loaded(d) { r.push(d, inv('existapplet','{\"id\":\"sub\"}'));"
				+ " inv('openapplet','{\"id\":\"sub\",\"data\":\"hi\",\"oncallback\":\"subclosed\"}'); }\n"
				+ "function subclosed(d) { r.push(d); z012SetObjectProperty('$Page.out','text', r.join('\\n'));"
				+ " z012UnsubscribeObjectEvent('$Page.btn','ontouch','load'); z012SubscribeObjectEvent('$Page.btn','ontouch','quit'); }\n"
				+ "function quit(d) { inv('closeapplet','{}'); }\n"
				+ "z012SubscribeObjectEvent('$Page.btn','ontouch','load');\n").start();
		// the sub-applet's package, in the same encoding, where the main applet's script finds it
		z012TestApp sub = z012TestApp.of("javascript").put("app.jconfig", "{\"app_define\":{\"appid\":\"sub\",\"scripttype\":\"javascript\"}}")
				.put("base/app.script", "function onl(d) { z012InvokeObjectMethod('$Applet','setmem', JSON.stringify({name: 'start', value: JSON.parse(d).data.invokepara}));"
						+ " z012InvokeObjectMethod('$Application','openframe','{\"path\":\"page.ui\"}'); }\n"
						+ "z012SubscribeObjectEvent('$Applet','onloaded','onl');\n")
				.put("base/page.ui", PAGE)
				.put("base/page.script", "function inv(m, p) { return JSON.parse(z012InvokeObjectMethod('$Applet', m, p)).data; }\n"
						+ "z012SetObjectProperty('$Page.out','text', inv('getid','{}') + ' ' + inv('getmem','{\"name\":\"start\"}'));\n"
						+ "function close(d) { z012InvokeObjectMethod('$Application','closeapplet','{\"data\":\"done\"}'); }\n"
						+ "z012SubscribeObjectEvent('$Page.btn','ontouch','close');\n");
		File pkg = sub.writePackage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sub" + System.nanoTime()), "1");
		Files.copy(new File(pkg, "appdata.z").toPath(), z012TestApp.data("sub_1.z").toPath());

		z012TestApp.tap(first, "btn");
		// loadapplet answers from its own thread
		z012TestApp.await(() -> shadowOf(first).peekNextStartedActivity() != null);
		z012BaseActivity subFrame = z012TestApp.nextFrame(first);
		assertEquals("sub hi", text(subFrame, "out"));

		z012TestApp.tap(subFrame, "btn");
		assertTrue(subFrame.isFinishing());
		z012TestApp.destroyFinished();
		assertEquals("{\"code\":\"0\",\"message\":\"\",\"data\":false}\n"
				+ "{\"code\":\"0\",\"message\":\"\",\"data\":true}\n"
				+ "{\"code\":\"0\",\"message\":\"\",\"data\":true}\n"
				+ "{\"code\":\"0\",\"message\":\"\",\"data\":\"done\"}", text(first, "out"));

		// closeapplet from the main applet closes every frame and the launcher
		z012TestApp.tap(first, "btn");
		assertTrue(first.isFinishing());
		assertTrue(z012Application.Instance.getAppContext().isFinishing());
	}

	@Test
	public void theAppletLoadsAFileKeepsMemoryAndMessages() throws Exception {
		z012BaseActivity first = z012TestApp.of("lua", PAGE, "function inv(m, p) return z012InvokeObjectMethod('$Applet', m, p or '{}') end\n"
				+ "function data(j) return j:match('\"data\":\"([^\"]*)\"') or j end\n"
				+ "r = ''\n"
				+ "function add(s) r = r .. s .. '|' end\n"
				+ "function got(d) add('got ' .. data(d)) end\n"
				+ "function go(d)\n"
				+ "  add(data(inv('getid')))\n"
				+ "  inv('setmem', '{\"name\":\"k\",\"value\":\"v\"}')\n"
				+ "  add(data(inv('getmem', '{\"name\":\"k\"}')))\n"
				+ "  inv('subscribe', '{\"eventname\":\"ping\",\"oncallback\":\"got\"}')\n"
				+ "  inv('fire', '{\"eventname\":\"ping\",\"data\":\"one\"}')\n"
				+ "  inv('unsubscribe', '{\"eventname\":\"ping\"}')\n"
				+ "  inv('fire', '{\"eventname\":\"ping\",\"data\":\"two\"}')\n"
				+ "  add(inv('loadfile', '{\"datafile\":\"data://extra.ui\",\"sourcefile\":\"../extra.ui\"}'))\n"
				+ "  add(inv('loadfile', '{\"datafile\":\"data://extra.ui\",\"sourcefile\":\"new/extra.ui\"}'))\n"
				+ "  z012SetObjectProperty('$Page.out', 'text', r)\n"
				+ "  z012InvokeObjectMethod('$Application', 'openframe', '{\"path\":\"new/extra.ui\"}')\n"
				+ "end\n"
				+ "z012SubscribeObjectEvent('$Page.btn', 'ontouch', 'go')\n").start();
		Files.write(z012TestApp.data("extra.ui").toPath(), PAGE.replace("Hello", "Loaded").getBytes("UTF-8"));

		z012TestApp.tap(first, "btn");
		assertEquals("test|v|got one|{\"code\":\"x\",\"message\":\"文件路径超出应用目录：..\\/extra.ui\"}|{\"code\":\"0\",\"message\":\"\"}|",
				text(first, "out"));
		// the loaded file serves as a page of the applet
		assertEquals("Loaded", text(z012TestApp.nextFrame(first), "lbl"));
	}
}
