package z012lib.z012Core.z012Model.z012ModelDefine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.*;

@RunWith(RobolectricTestRunner.class)
public class z012TimerTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void scheduleRepeatsTheGivenTimesAndCancelStopsATask() throws Exception {
		final z012BaseActivity frame = z012TestApp.of("javascript", page(label("lbl1", 40), label("lbl2", 80), GO), "var n = 0, c = '';"
				+ "function go(d){"
				+ " z012InvokeObjectMethod('$Timer','schedule','{\"id\":\"t\",\"delay\":0,\"period\":20,\"repeattimes\":3,\"oncallback\":\"tick\"}');"
				+ " z012InvokeObjectMethod('$Timer','schedule','{\"id\":\"u\",\"delay\":60000,\"repeattimes\":0,\"oncallback\":\"tick\"}');"
				+ " z012InvokeObjectMethod('$Timer','cancel','{\"id\":\"u\",\"oncallback\":\"cancelled\"}');"
				+ " z012InvokeObjectMethod('$Timer','cancel','{\"id\":\"u\",\"oncallback\":\"cancelled\"}'); }"
				+ "function tick(r){ n++; z012SetObjectProperty('$Page.lbl1','text', '' + n); }"
				+ "function cancelled(r){ c += JSON.parse(r).data + ';'; z012SetObjectProperty('$Page.lbl2','text', c); }").start();
		z012TestApp.tap(frame, "go");
		z012TestApp.await(() -> z012TestApp.text(frame, "lbl1").equals("3"));
		assertEquals("取消任务成功;任务不存在或已完成;", z012TestApp.text(frame, "lbl2"));
		// ticks 4 and 5 would come within 100 ms; the task has ended
		Thread.sleep(100);
		z012TestApp.idle(0);
		assertEquals("3", z012TestApp.text(frame, "lbl1"));
	}
}
