package z012lib.z012Core.z012Language;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.PAGE;
import static z012lib.z012RunTime.z012TestApp.text;

/**
 * Page scripts of both engines drive models through the bridge functions and write what they got
 * into the label "out".
 */
@RunWith(RobolectricTestRunner.class)
public class z012BridgeTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static final String EXPECTED = "{\"code\":\"0\",\"message\":\"\",\"data\":\"Hello\"}\n"
			+ "{\"code\":\"x\",\"message\":\"对象访问路径格式不正确：Page.lbl\"}\n"
			+ "{\"code\":\"x\",\"message\":\"Application中未定义方法:nomethod\"}\n"
			+ "{\"code\":\"x\",\"message\":\"无效类名称：Nothing\"}\n";

	@Test
	public void javaScriptUsesTheBridge() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript").put("base/main.ui", PAGE).put("base/other.ui", PAGE).put("base/main.script",
				"var r = '';\n"
				+ "r += z012GetObjectProperty('$Page.lbl','text') + '\\n';\n"
				+ "r += z012GetObjectProperty('Page.lbl','text') + '\\n';\n"
				+ "r += z012InvokeObjectMethod('$Application','nomethod','{}') + '\\n';\n"
				+ "r += z012InvokeObjectMethod('$Nothing','x','{}') + '\\n';\n"
				+ "z012SetObjectPropertys('$Page.lbl','{\"text\":\"Two\"}');\n"
				+ "var all = JSON.parse(z012GetObjectPropertys('$Page.btn')).data;\n"
				+ "r += all.text + ' ' + ('ontouch' in all) + '\\n';\n"
				+ "r += JSON.parse(z012GetObjectProperty('$Page(other.ui).lbl','text')).data + '\\n';\n"
				+ "try { z012SetObjectProperty('$Page.lbl','nosuch','x'); } catch (e) { r += 'thrown'; }\n"
				+ "var n = 0;\n"
				+ "function touched(d) { n++; z012SetObjectProperty('$Page.out','text', 'touched ' + n + ' ' + JSON.parse(d).code);"
				+ " z012UnsubscribeObjectEvent('$Page.btn','ontouch','touched'); }\n"
				+ "z012SubscribeObjectEvent('$Page.btn','ontouch','touched');\n"
				+ "z012SetObjectProperty('$Page.out','text', r);\n").start();
		assertEquals(EXPECTED + "Go false\nHello\nthrown", text(frame, "out"));
		assertEquals("Two", text(frame, "lbl"));
		z012TestApp.tap(frame, "btn");
		z012TestApp.tap(frame, "btn");
		assertEquals("touched 1 0", text(frame, "out"));
	}

	@Test
	public void luaUsesTheBridge() throws Exception {
		z012BaseActivity frame = z012TestApp.of("lua", PAGE, "local r = ''\n"
				+ "r = r .. z012GetObjectProperty('$Page.lbl','text') .. '\\n'\n"
				+ "r = r .. z012GetObjectProperty('Page.lbl','text') .. '\\n'\n"
				+ "r = r .. z012InvokeObjectMethod('$Application','nomethod','{}') .. '\\n'\n"
				+ "r = r .. z012InvokeObjectMethod('$Nothing','x','{}') .. '\\n'\n"
				+ "z012SetObjectPropertys('$Page.lbl','{\"text\":\"Two\"}')\n"
				+ "local all = z012GetObjectPropertys('$Page.btn')\n"
				+ "r = r .. tostring(all:find('\"text\":\"Go\"') ~= nil) .. ' ' .. tostring(all:find('ontouch') ~= nil) .. '\\n'\n"
				+ "z012SetObjectProperty('$Page.lbl','nosuch','x')\n"
				+ "r = r .. 'went on'\n"
				+ "n = 0\n"
				+ "function touched(d) n = n + 1 z012SetObjectProperty('$Page.out','text', 'touched ' .. n .. ' ' .. d:sub(1, 11))"
				+ " z012UnsubscribeObjectEvent('$Page.btn','ontouch','touched') end\n"
				+ "z012SubscribeObjectEvent('$Page.btn','ontouch','touched')\n"
				+ "z012SetObjectProperty('$Page.out','text', r)\n").start();
		assertEquals(EXPECTED + "true false\nwent on", text(frame, "out"));
		assertEquals("Two", text(frame, "lbl"));
		z012TestApp.tap(frame, "btn");
		z012TestApp.tap(frame, "btn");
		assertEquals("touched 1 {\"code\":\"0\"", text(frame, "out"));
	}
}
