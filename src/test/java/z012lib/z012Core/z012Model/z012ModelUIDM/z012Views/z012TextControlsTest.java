package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.*;

/** Label, Button, MarqueeLabel, TextField and TextBox on a page. */
@RunWith(RobolectricTestRunner.class)
public class z012TextControlsTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void textControlsShowTheirKeysAndReportTyping() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(
				view("Label", "lbl", 0, 0, 200, 30, "text':'Hello", "forecolor':'ff0000", "textalign':'center"),
				view("Button", "btn", 0, 40, 100, 40, "text':'Press", "forecolor':'00ff00", "ontouchdown':'btn_down"),
				view("MarqueeLabel", "ml", 0, 90, 200, 30, "text':'Scrolling news", "forecolor':'0000ff"),
				view("TextField", "tf", 0, 130, 200, 40, "hint':'Name", "font':'serif", "password':'true", "maxlength':'5", "ontextchanged':'tf_changed"),
				view("TextBox", "tb", 0, 180, 200, 80, "text':'line1", "ontextchanged':'tb_changed"),
				OUT),
				"function btn_down(d){ z012SetObjectProperty('$Page.out','text','down'); }\n"
						+ "function tf_changed(d){ z012SetObjectProperty('$Page.out','text','tf:'+JSON.parse(z012GetObjectProperty('$Page.tf','text')).data); }\n"
						+ "function tb_changed(d){ z012SetObjectProperty('$Page.out','text','tb:'+JSON.parse(z012GetObjectProperty('$Page.tb','text')).data); }\n").start();
		TextView lbl = (TextView) z012TestApp.view(frame, "lbl");
		assertEquals("Hello", lbl.getText().toString());
		assertEquals(0xffff0000, lbl.getCurrentTextColor());
		assertEquals(Gravity.CENTER_HORIZONTAL, lbl.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(0xff00ff00, ((TextView) z012TestApp.view(frame, "btn")).getCurrentTextColor());
		View btn = z012TestApp.view(frame, "btn");
		long t = SystemClock.uptimeMillis();
		btn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("down", text(frame, "out"));

		TextView ml = (TextView) z012TestApp.view(frame, "ml");
		assertEquals("Scrolling news", ml.getText().toString());
		assertEquals(0xff0000ff, ml.getCurrentTextColor());
		assertEquals(TextUtils.TruncateAt.MARQUEE, ml.getEllipsize());

		EditText tf = (EditText) z012TestApp.view(frame, "tf");
		assertEquals("Name", tf.getHint().toString());
		assertEquals(Typeface.create("serif", Typeface.BOLD), tf.getTypeface());
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, tf.getInputType() & InputType.TYPE_MASK_VARIATION);
		tf.setText("abcdefgh");
		assertEquals("tf:abcde", text(frame, "out"));

		EditText tb = (EditText) z012TestApp.view(frame, "tb");
		assertEquals("line1", tb.getText().toString());
		tb.setText("two\nlines");
		assertEquals("tb:two\nlines", text(frame, "out"));
	}

	@Test
	public void labelOfFixedHeightLimitsLinesFromPageFileAsFromScript() throws Exception {
		String text = "a long text that does not fit in two lines of this narrow label";
		z012BaseActivity frame = z012TestApp.of("javascript", page(view("Label", "file", 0, 0, 100, 36, "text':'" + text), view("Label", "script", 0, 40, 100, 36)),
				"z012SetObjectProperty('$Page.script','text','" + text + "');\n").start();
		TextView file = (TextView) z012TestApp.view(frame, "file");
		TextView script = (TextView) z012TestApp.view(frame, "script");
		assertEquals(script.getMaxLines(), file.getMaxLines());
		assertEquals(TextUtils.TruncateAt.END, file.getEllipsize());
	}

	@Test
	public void autoHeightLabelWithStarWidthTakesOneLine() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page("{'type':'Label','id':'star','width':'*','height':'auto','text':'Hi'}",
				"{'type':'Label','id':'wide','y':'40','width':'200','height':'auto','text':'Hi'}", OUT),
				"function h(id) { return JSON.parse(z012GetObjectProperty('$Page.' + id, 'height')).data; }\n"
						+ "z012SetObjectProperty('$Page.out','text', h('star') + '|' + h('wide'));\n").start();
		String[] heights = text(frame, "out").split("\\|");
		assertEquals(heights[1], heights[0]);
	}
}
