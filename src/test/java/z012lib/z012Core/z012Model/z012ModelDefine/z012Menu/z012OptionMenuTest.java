package z012lib.z012Core.z012Model.z012ModelDefine.z012Menu;

import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class z012OptionMenuTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void showListsTheItemsAndAClickGivesTheItemBack() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, "function go(d){ z012InvokeObjectMethod('$OptionMenu','show','{\"items\":["
				+ "{\"id\":\"c\",\"name\":\"Copy\"},{\"id\":\"d\",\"name\":\"Delete\",\"backgroundcolor\":\"#FF0000\"}],\"oncallback\":\"picked\"}'); }"
				+ "function picked(r){ z012SetObjectProperty('$Page.out','text', r); }").start();
		z012TestApp.tap(frame, "go");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) ((RelativeLayout) popup.getContentView()).getChildAt(0);
		assertEquals(2, list.getChildCount());
		Button delete = (Button) list.getChildAt(1);
		assertEquals("Delete", delete.getText().toString());
		assertEquals(0xffff0000, ((ColorDrawable) delete.getBackground()).getColor());
		delete.performClick();
		z012TestApp.idle(0);
		assertFalse(popup.isShowing());
		JSONObject item = new JSONObject(z012TestApp.text(frame, "out")).getJSONObject("data");
		assertEquals("d", item.getString("id"));
		assertEquals("Delete", item.getString("name"));

		// a button the list hands back for another item shows and gives that item
		Button copy = (Button) list.getAdapter().getView(0, delete, list);
		assertEquals("Copy", copy.getText().toString());
		assertEquals(0xffffffff, ((ColorDrawable) copy.getBackground()).getColor());
		copy.performClick();
		z012TestApp.idle(0);
		assertEquals("c", new JSONObject(z012TestApp.text(frame, "out")).getJSONObject("data").getString("id"));
	}
}
