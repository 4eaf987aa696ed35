package z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView.custom.PhotoView;
import z012lib.z012Core.z012Model.z012ModelDefine.z012ServicePage;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012PictureViewTest {
	private ActivityController<z012ShowPictureViewActivity> viewer;

	@After
	public void stop() {
		if (viewer != null) viewer.pause().stop().destroy();
		z012TestApp.stopAll();
	}

	@Test
	public void showOpensTheViewerAtTheIndexAndATapClosesIt() throws Exception {
		z012BaseActivity frame = z012ServicePage.start(1,
				"function go(d){ z012InvokeObjectMethod('$PictureView','show','{\"source\":[\"data://a.png\",\"data://b.png\"],\"index\":1}'); }");
		String data = frame.getCurrentApplet().getPublicData().getRootPath();
		z012ServicePage.writePng(new File(data, "a.png"), 10, 10, Color.RED);
		z012ServicePage.writePng(new File(data, "b.png"), 30, 20, Color.BLUE);
		z012TestApp.tap(z012TestApp.view(frame, "btn"));

		Intent intent = shadowOf(frame).getNextStartedActivity();
		assertEquals(z012ShowPictureViewActivity.class.getName(), intent.getComponent().getClassName());
		viewer = Robolectric.buildActivity(z012ShowPictureViewActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) viewer.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(1, pager.getCurrentItem());
		PhotoView shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			PhotoView p = (PhotoView) pager.getChildAt(i);
			if (((BitmapDrawable) p.getDrawable()).getBitmap().getWidth() == 30) shown = p;
		}
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(viewer.get().isFinishing());
	}
}
