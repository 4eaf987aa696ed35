package z012lib.z012Core.z012Model.z012Ext.z012YunTongXun;

import android.content.Intent;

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
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, "var log = [], id = '', taps = 0;\n"
				+ "function note(s){ log.push(s); z012SetObjectProperty('$Page.out','text', log.join(',')); }\n"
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
				+ "z012InvokeObjectMethod('$VideoConf','account','{\"voipid\":\"u1\",\"voippwd\":\"\",\"subaccount\":\"s\",\"subtoken\":\"t\",\"oncallback\":\"refused\"}');\n").start();
		assertEquals("refused 1 账户信息不完整", z012TestApp.text(frame, "out"));
		z012TestApp.tap(frame, "go");
		assertEquals("refused 1 账户信息不完整,account 0,created by u1,1 true room u1 0", z012TestApp.text(frame, "out"));
		z012TestApp.tap(frame, "go");
		Intent join = shadowOf(frame).getNextStartedActivity();
		assertEquals(VideoConferenceChattingUI.class.getName(), join.getComponent().getClassName());
		ActivityController<VideoConferenceChattingUI> ui = Robolectric.buildActivity(VideoConferenceChattingUI.class, join).setup();
		z012TestApp.idle(0);
		ui.pause().stop().destroy();
		z012TestApp.idle(0);
		z012TestApp.tap(frame, "go");
		z012TestApp.tap(frame, "go");
		assertEquals("refused 1 账户信息不完整,account 0,created by u1,1 true room u1 0,video join,video exit,"
				+ "dismissed 0 true,video mismiss,dismissed 1 解散视频会议失败：会议不存在", z012TestApp.text(frame, "out"));
	}
}
