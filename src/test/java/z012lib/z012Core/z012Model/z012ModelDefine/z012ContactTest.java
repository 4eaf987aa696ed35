package z012lib.z012Core.z012Model.z012ModelDefine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class z012ContactTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	/** The host's contacts: phone rows of Ann, "Bob ", Cy (without a number) and a number without a name. */
	static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			Object[][] rows = {{"Ann", "555-0101", 7}, {"Bob ", "555-0102", 8}, {"Cy", "", 9}, {null, "555-0103", 10}};
			for (Object[] r : rows) {
				c.newRow().add(Phone.DISPLAY_NAME, r[0]).add(Phone.NUMBER, r[1]).add(Phone.CONTACT_ID, r[2]).add(Phone.PHOTO_ID, 0);
			}
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void getAllAndByName() throws Exception {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, z012TestApp.STEPS + "function list(d){ show(JSON.parse(d).data.map(function(c){ return c.contactId + ':' + c.name + ':' + c.number.join(); }).join()); }\n"
				+ "function all(d){ list(d); call('Contact', 'getdata', '{\"name\":\"Bob\",\"oncallback\":\"list\"}'); }\n"
				+ "steps.push(function(){ call('Contact', 'getall', '{\"oncallback\":\"all\"}'); });").start();
		z012TestApp.tap(frame, "go");
		assertEquals("7:Ann:555-0101,8:Bob :555-0102,10::555-0103|8:Bob :555-0102|", z012TestApp.awaitText(frame, "out", "|8:"));
	}
}
