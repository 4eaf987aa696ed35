package z012lib.z012Core.z012Model.z012Ext.z012YunTongXun;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import z012lib.z012Core.z012Model.z012Ext.z012YunTongXun.z012VideoConf.VideoConferenceChattingUI;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012VideoConfTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void accountThenConferencesCreatedQueriedJoinedAndDismissed() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", "{\"RootView\":{\"type\":\"Layout\",\"id\":\"root\",\"width\":\"320\",\"height\":\"480\",\"views\":["
						+ "{\"type\":\"Label\",\"id\":\"lbl\",\"x\":\"0\",\"y\":\"0\",\"width\":\"320\",\"height\":\"40\",\"text\":\"\"},"
						+ "{\"type\":\"Button\",\"id\":\"btn\",\"x\":\"0\",\"y\":\"50\",\"width\":\"100\",\"height\":\"40\",\"text\":\"Go\",\"ontouch\":\"go\"}]}}")
				.put("base/main.script", "var log = [], id = '', taps = 0;\n"
						+ "function note(s){ log.push(s); z012SetObjectProperty('$Page.lbl','text', log.join(',')); }\n"
						+ "function refused(d){ var r = JSON.parse(d); note('refused ' + r.code + ' ' + r.message); }\n"
						+ "function logged(d){ note('account ' + JSON.parse(d).code); z012InvokeObjectMethod('$VideoConf','create','{\"name\":\"room\",\"pwd\":\"p\",\"oncallback\":\"created\"}'); }\n"
						+ "function created(d){ var r = JSON.parse(d).data; id = r.id; note('created by ' + r.creator); z012InvokeObjectMethod('$VideoConf','query','{\"oncallback\":\"listed\"}'); }\n"
						+ "function listed(d){ var a = JSON.parse(d).data; note(a.length + ' ' + (a[0].id == id) + ' ' + a[0].name + ' ' + a[0].creator + ' ' + a[0].joinnum); }\n"
						+ "function dismissed(d){ var r = JSON.parse(d); note('dismissed ' + r.code + ' ' + (r.code == '0' ? r.data.id == id : r.message)); }\n"
						+ "function video(d){ note('video ' + JSON.parse(d).data.msgtype); }\n"
						+ "function go(d){ taps++;\n"
						+ "  if (taps == 1) z012InvokeObjectMethod('$VideoConf','account','{\"voipid\":\"u1\",\"voippwd\":\"p\",\"subaccount\":\"s\",\"subtoken\":\"t\",\"oncallback\":\"logged\"}');\n"
						+ "  else if (taps == 2) z012InvokeObjectMethod('$VideoConf','join', JSON.stringify({id:id, creator:'u1', name:'room'}));\n"
						+ "  else z012InvokeObjectMethod('$VideoConf','dismiss', JSON.stringify({id:id, oncallback:'dismissed'})); }\n"
						+ "z012SubscribeObjectEvent('$VideoConf','onvideo','video');\n"
						+ "z012InvokeObjectMethod('$VideoConf','account','{\"voipid\":\"u1\",\"voippwd\":\"\",\"subaccount\":\"s\",\"subtoken\":\"t\",\"oncallback\":\"refused\"}');\n")
				.start();
		TextView lbl = (TextView) z012TestApp.view(frame, "lbl");
		assertEquals("refused 1 账户信息不完整", lbl.getText().toString());
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		assertEquals("refused 1 账户信息不完整,account 0,created by u1,1 true room u1 0", lbl.getText().toString());
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		Intent join = shadowOf(frame).getNextStartedActivity();
		assertEquals(VideoConferenceChattingUI.class.getName(), join.getComponent().getClassName());
		ActivityController<VideoConferenceChattingUI> ui = Robolectric.buildActivity(VideoConferenceChattingUI.class, join).setup();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ui.pause().stop().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		z012TestApp.tap(z012TestApp.view(frame, "btn"));
		assertEquals("refused 1 账户信息不完整,account 0,created by u1,1 true room u1 0,video join,video exit,"
				+ "dismissed 0 true,video mismiss,dismissed 1 解散视频会议失败：会议不存在", lbl.getText().toString());
	}
}
