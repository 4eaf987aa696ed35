package z012lib.z012Core.z012Model.z012ModelUIDM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.PAGE;
import static z012lib.z012RunTime.z012TestApp.text;

@RunWith(RobolectricTestRunner.class)
public class z012SplashScreenTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void theSplashScreenHandsScriptsThePage() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", PAGE, "var r = [];\n"
				+ "r.push(z012InvokeObjectMethod('$splashscreen','getpagedata','{}'));\n"
				+ "z012SubscribeObjectEvent('$splashscreen','onappear','f');\n"
				+ "r.push(z012InvokeObjectMethod('$splashscreen(a.ui)','getpagedata','{}'));\n"
				+ "z012SetObjectProperty('$Page.out','text', r.join('\\n'));\n").start();
		assertEquals("{\"code\":\"0\",\"message\":\"\",\"data\":\"\"}\n"
				+ "{\"code\":\"x\",\"message\":\"splashscreen不允许从指定Path路径中装载\"}", text(frame, "out"));
	}
}
