package z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView.custom.PhotoView;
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
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE,
				"function go(d){ z012InvokeObjectMethod('$PictureView','show','{\"source\":[\"data://a.png\",\"data://b.png\"],\"index\":1}'); }").start();
		z012TestApp.writePng(z012TestApp.data("a.png"), 10, 10, Color.RED);
		z012TestApp.writePng(z012TestApp.data("b.png"), 30, 20, Color.BLUE);
		z012TestApp.tap(frame, "go");

		Intent intent = shadowOf(frame).getNextStartedActivity();
		assertEquals(z012ShowPictureViewActivity.class.getName(), intent.getComponent().getClassName());
		viewer = Robolectric.buildActivity(z012ShowPictureViewActivity.class, intent).setup();
		z012TestApp.idle(0);
		ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) viewer.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(1, pager.getCurrentItem());
		PhotoView shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			PhotoView p = (PhotoView) pager.getChildAt(i);
			if (((BitmapDrawable) p.getDrawable()).getBitmap().getWidth() == 30) shown = p;
		}
		z012TestApp.drag(shown, pager.getWidth() / 2f, pager.getHeight() / 2f, 0, 0, 0);
		z012TestApp.idle(500);
		assertTrue(viewer.get().isFinishing());
	}
}
