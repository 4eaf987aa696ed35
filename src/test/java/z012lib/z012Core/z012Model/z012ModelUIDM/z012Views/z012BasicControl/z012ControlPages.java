package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the data controls: page files, and reading what the controls show. */
class z012ControlPages {
	/** A 320x480 page with the Label "lbl" (where scripts write what they got) and the given controls. */
	static String page(String controls) {
		return "{\"RootView\":{\"type\":\"Layout\",\"id\":\"root\",\"width\":\"320\",\"height\":\"480\",\"views\":["
				+ "{\"type\":\"Label\",\"id\":\"lbl\",\"x\":\"0\",\"y\":\"440\",\"width\":\"200\",\"height\":\"40\"}," + controls + "]}}";
	}

	/** A Button "btn" at the page's bottom right whose touch calls the script function. */
	static String button(String function) {
		return "{\"type\":\"Button\",\"id\":\"btn\",\"x\":\"220\",\"y\":\"440\",\"width\":\"100\",\"height\":\"40\",\"ontouch\":\"" + function + "\"}";
	}

	/** A template or hosted page: a Layout holding a Label with the text (or "@field" binding). */
	static String cell(String text, int width) {
		return "{\"RootView\":{\"type\":\"Layout\",\"width\":\"" + width + "\",\"height\":\"40\",\"views\":["
				+ "{\"type\":\"Label\",\"x\":\"0\",\"y\":\"0\",\"width\":\"" + width + "\",\"height\":\"40\",\"text\":\"" + text + "\"}]}}";
	}

	static String shown(z012BaseActivity frame) throws Exception {
		return ((TextView) z012TestApp.view(frame, "lbl")).getText().toString();
	}

	/** Every non-empty text shown under the view, in drawing order, each followed by '|'. */
	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).length() == 0 ? "" : ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i);
				if (c.getVisibility() == View.VISIBLE) b.append(texts(c));
			}
		}
		return b.toString();
	}

	/** The first view of the type under v (v included). */
	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** A finger put down at (x, y) on v, moved by (dx, dy) in five steps, held for holdMs and lifted. */
	static void drag(View v, float x, float y, float dx, float dy, long holdMs) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 + holdMs, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (work handed to background tasks), at most 3 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}
}
