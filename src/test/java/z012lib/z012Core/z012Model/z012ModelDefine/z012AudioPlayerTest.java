package z012lib.z012Core.z012Model.z012ModelDefine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class z012AudioPlayerTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void playPauseResumeFinishAndStop() throws Exception {
		// every source is a one-second sound to the host's media player
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, z012TestApp.STEPS + "function fin(d){ show('finished'); }\n"
				+ "function a(m){ call('AudioPlayer', m, '{\"url\":\"data://song.mp3\"}'); }\n"
				+ "steps.push(function(){ z012SubscribeObjectEvent('$AudioPlayer','onfinish','fin'); a('play'); }, function(){ a('pause'); },"
				+ " function(){ a('resume'); }, function(){ a('play'); a('stop'); });").start();
		z012TestApp.tap(frame, "go");
		ShadowMediaPlayer player = players.get(0);
		assertEquals(State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(z012TestApp.data("data://song.mp3").getPath()), player.getDataSource());
		z012TestApp.tap(frame, "go");
		assertEquals(State.PAUSED, player.getState());
		z012TestApp.idle(2000);
		assertEquals("", z012TestApp.text(frame, "out"));
		z012TestApp.tap(frame, "go");
		z012TestApp.idle(1100);
		assertEquals("finished|", z012TestApp.text(frame, "out"));
		z012TestApp.tap(frame, "go");
		assertEquals(State.END, player.getState());
	}
}
