package z012lib.z012Core.z012Model.z012Ext.z012Lame.z012Record;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.function.Supplier;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static z012lib.z012RunTime.z012TestApp.*;

/** Record from a JavaScript page: the microphone is a sine wave, the AMR encoder a shadow writing its segment file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = z012RecorderTest.AmrDevice.class)
public class z012RecorderTest {
	/** MediaRecorder as a device has it: stop leaves its output file with "#!AMR\n" and one frame "segN". */
	@Implements(MediaRecorder.class)
	public static class AmrDevice extends ShadowMediaRecorder {
		static int segments;

		@Implementation
		protected void stop() {
			super.stop();
			try {
				Files.write(new File(getOutputPath()).toPath(), ("#!AMR\nseg" + ++segments).getBytes());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Before
	public void microphone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int t;

			@Override
			public int readInShortArray(short[] a, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) a[offset + i] = (short) (8000 * Math.sin(t++ * 2 * Math.PI * 440 / 8000));
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
	}

	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static final String PAGE = page(OUT, button("mp3", 0), button("wav", 1), button("amr", 2), button("pause", 3), button("resume", 4), button("stop", 5));

	private static final String SCRIPT = "function show(d){ z012SetObjectProperty('$Page.out','text',d); }\n"
			+ "function rec(f){ z012InvokeObjectMethod('$Record','start',JSON.stringify({format:f, save:'data://rec.'+f, time:60, oncallback:'show'})); }\n"
			+ "function mp3(d){ rec('mp3'); } function wav(d){ rec('wav'); } function amr(d){ rec('amr'); }\n"
			+ "function pause(d){ z012InvokeObjectMethod('$Record','pause','{}'); }\n"
			+ "function resume(d){ z012InvokeObjectMethod('$Record','resume','{}'); }\n"
			+ "function stop(d){ show(z012InvokeObjectMethod('$Record','stop','{}')); }\n";

	private z012BaseActivity frame;

	/**
	 * Taps the button without running the main looper (the script runs at once, the recorder's
	 * messages stay queued), then waits until the recorder's worker has told its handler what.
	 */
	private void tap(String id, Supplier<z012BaseRecorder> recorder, int what) throws Exception {
		View v = z012TestApp.view(frame, id);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		for (int i = 0; i < 200 && !recorder.get().handler.hasMessages(what); i++) Thread.sleep(10);
		assertTrue(id + " gave no message " + what, recorder.get().handler.hasMessages(what));
	}

	/** Records format for a moment and returns the saved file, after checking the path the script got. */
	private byte[] record(String format, Supplier<z012BaseRecorder> recorder) throws Exception {
		tap(format, recorder, z012BaseRecorder.MSG_REC_STARTED);
		Thread.sleep(200);
		tap("stop", recorder, z012BaseRecorder.MSG_REC_STOPPED);
		assertEquals("{\"code\":\"0\",\"message\":\"\",\"data\":\"data:\\/\\/rec." + format + "\"}", text(frame, "out"));
		return Files.readAllBytes(z012BaseRecorder.myRecAudioFile.toPath());
	}

	@Test
	public void mp3AndWavRecordingsAreFilesWithTheirHeaders() throws Exception {
		frame = z012TestApp.of("javascript", PAGE, SCRIPT).start();
		byte[] mp3 = record("mp3", () -> z012MP3Recorder.recorde);
		assertTrue(mp3.length > 1000);
		assertEquals(0xFF, mp3[0] & 0xFF);// MPEG audio frame sync, layer III
		assertEquals(0xE2, mp3[1] & 0xE6);

		byte[] wav = record("wav", () -> z012WAVRecorder.recorde);
		ByteBuffer h = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4));
		assertEquals(wav.length - 8, h.getInt(4));
		assertEquals("WAVEfmt ", new String(wav, 8, 8));
		assertEquals(1, h.getShort(20));
		assertEquals(1, h.getShort(22));
		assertEquals(8000, h.getInt(24));
		assertEquals(16, h.getShort(34));
		assertEquals("data", new String(wav, 36, 4));
		assertEquals(wav.length - 44, h.getInt(40));
		assertTrue(wav.length > 8000);
		assertEquals(8000 * Math.sin(100 * 2 * Math.PI * 440 / 8000), h.getShort(44 + 200), 1);
	}

	@Test
	public void aMicrophoneThatFailsIsReportedToTheScript() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] a, int offset, int size, boolean blocking) {
				return AudioRecord.ERROR_INVALID_OPERATION;
			}
		});
		frame = z012TestApp.of("javascript", PAGE, SCRIPT).start();
		tap("wav", () -> z012WAVRecorder.recorde, z012BaseRecorder.MSG_ERROR_AUDIO_RECORD);
		z012TestApp.idle(0);
		assertTrue(text(frame, "out"), text(frame, "out").startsWith("{\"code\":\"-4\""));
	}

	@Test
	public void amrSegmentsBetweenPausesAreMergedAndASecondRecordingWorks() throws Exception {
		frame = z012TestApp.of("javascript", PAGE, SCRIPT).start();
		AmrDevice.segments = 0;
		tap("amr", () -> z012AMRRecorder.recorde, z012BaseRecorder.MSG_REC_STARTED);
		tap("pause", () -> z012AMRRecorder.recorde, z012BaseRecorder.MSG_REC_PAUSE);
		Thread.sleep(1000);// segment files are named by the second
		tap("resume", () -> z012AMRRecorder.recorde, z012BaseRecorder.MSG_REC_RESTORE);
		tap("stop", () -> z012AMRRecorder.recorde, z012BaseRecorder.MSG_REC_STOPPED);
		assertEquals("#!AMR\nseg1seg2", new String(Files.readAllBytes(z012BaseRecorder.myRecAudioFile.toPath())));

		assertEquals("#!AMR\nseg3", new String(record("amr", () -> z012AMRRecorder.recorde)));
	}
}
