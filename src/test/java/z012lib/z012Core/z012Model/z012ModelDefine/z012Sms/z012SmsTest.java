package z012lib.z012Core.z012Model.z012ModelDefine.z012Sms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = z012SmsTest.DividingSmsManager.class)
public class z012SmsTest {
	/**
	 * The host's SmsManager cannot divide a text ("Sms is not supported"): parts of up to 160 chars.
	 * The default manager is one of this test's own (the host's is made once and may carry another
	 * shadow), on subscription 1.
	 */
	@Implements(SmsManager.class)
	public static class DividingSmsManager extends ShadowSmsManager {
		static SmsManager device;

		@Implementation
		protected static SmsManager getDefault() {
			if (device == null) device = ReflectionHelpers.callConstructor(SmsManager.class,
					ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()), ClassParameter.from(int.class, 1));
			return device;
		}

		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<String>();
			for (int i = 0; i < text.length(); i += 160) parts.add(text.substring(i, Math.min(text.length(), i + 160)));
			return parts;
		}
	}

	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	/** The phone's messages (content://sms/): _id, address, person, body, date, type, newest first. */
	public static class Inbox extends ContentProvider {
		static final List<Object[]> rows = new ArrayList<Object[]>();

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] all = { "_id", "address", "person", "body", "date", "type" };
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] row : rows) {
				Object[] out = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) out[i] = row[java.util.Arrays.asList(all).indexOf(projection[i])];
				c.addRow(out);
			}
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The contacts' phone filter: one contact, Alice, with number 10086. */
	public static class Contacts extends Inbox {
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.getLastPathSegment().equals("10086")) c.addRow(new Object[] { "Alice", "10086" });
			return c;
		}
	}

	@Test
	public void getAllListsTheMessagesEvenWhenThereAreNoneAndSendMsgSends() throws Exception {
		DividingSmsManager.device = null;
		Robolectric.setupContentProvider(Inbox.class, "sms");
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Inbox.rows.clear();
		String script = "function go(d){ z012InvokeObjectMethod('$SMS','getall','{\"oncallback\":\"all\"}');"
				+ " z012InvokeObjectMethod('$SMS','sendmsg','{\"number\":\"10010\",\"content\":\"hi \\\\\"you\\\\\"\",\"oncallback\":\"sent\"}'); }"
				+ "function all(r){ var o = JSON.parse(r); var s = o.code + ':';"
				+ " for (var i = 0; i < o.data.length; i++) { var m = JSON.parse(o.data[i]); s += m.name + ',' + m.phone + ',' + m.type + ',' + m.content + ';'; }"
				+ " z012SetObjectProperty('$Page.lbl1','text', s); }"
				+ "function sent(r){ z012SetObjectProperty('$Page.lbl2','text', r); }";
		z012BaseActivity frame = z012TestApp.of("javascript", page(label("lbl1", 40), label("lbl2", 80), GO), script).start();
		z012TestApp.tap(frame, "go");
		assertEquals("0:", z012TestApp.awaitText(frame, "lbl1", ""));
		assertEquals(true, new JSONObject(z012TestApp.awaitText(frame, "lbl2", "")).getBoolean("data"));
		assertEquals("10010", ((ShadowSmsManager) Shadow.extract(SmsManager.getDefault())).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("hi \"you\"", ((ShadowSmsManager) Shadow.extract(SmsManager.getDefault())).getLastSentTextMessageParams().getText());

		Inbox.rows.add(new Object[] { 2, "10086", null, "bill \"due\"", "1700000000000", 1 });
		Inbox.rows.add(new Object[] { 1, "555", null, "hello", "1600000000000", 2 });
		((TextView) z012TestApp.view(frame, "lbl1")).setText("");
		z012TestApp.tap(frame, "go");
		assertEquals("0:Alice,10086,接收,bill \"due\";555,555,发送,hello;", z012TestApp.awaitText(frame, "lbl1", ""));
	}
}
