package z012lib.z012Core.z012Model.z012ModelDefine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012NotificationTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	/** Presses the button of the dialog on screen and returns its "title: message". */
	private static String press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String shown = shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() + " [" + dialog.getButton(button).getText() + "]";
		dialog.getButton(button).performClick();
		z012TestApp.idle(0);
		return shown;
	}

	@Test
	public void dialogsToastAndSignals() throws Exception {
		// the host's notification sound: ring volume up, a short sound for the media player
		Context app = RuntimeEnvironment.getApplication();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, z012TestApp.STEPS + "function done(d){ var r = JSON.parse(d).data; show(r ? 'index ' + r.index : 'ok'); }\n"
				+ "function confirm(){ call('Notification', 'confirm', '{\"title\":\"Q\",\"text\":\"Sure?\",\"button1text\":\"Yes\",\"button2text\":\"No\",\"oncallback\":\"done\"}'); }\n"
				+ "steps.push(function(){ call('Notification', 'alert', '{\"title\":\"T\",\"text\":\"Hello\",\"oncallback\":\"done\"}'); }, confirm, confirm,"
				+ " function(){ call('Notification', 'toast', '{\"text\":\"Saved\"}'); call('Notification', 'vibration'); show(call('Notification', 'beep').code); });").start();
		z012TestApp.tap(frame, "go");
		assertEquals("T: Hello [确定]", press(DialogInterface.BUTTON_POSITIVE));
		z012TestApp.tap(frame, "go");
		assertEquals("Q: Sure? [No]", press(DialogInterface.BUTTON_NEUTRAL));
		z012TestApp.tap(frame, "go");
		assertEquals("Q: Sure? [Yes]", press(DialogInterface.BUTTON_POSITIVE));
		z012TestApp.tap(frame, "go");
		assertEquals("ok|index 2|index 1|0|", z012TestApp.text(frame, "out"));
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertEquals(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}
}
