package z012lib.z012Core.z012Model.z012ModelDefine.z012Album;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static z012lib.z012RunTime.z012TestApp.*;

@RunWith(RobolectricTestRunner.class)
public class z012AlbumTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	/** MediaStore's image table (no thumbnails), as the media provider serves it. */
	public static class Media extends ContentProvider {
		static SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table images (_id integer primary key, _display_name text, _size integer, _data text)");
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.getLastPathSegment().equals("media")) return new MatrixCursor(projection);
			return db.query("images", projection, selection, args, null, null, order);
		}

		public Uri insert(Uri uri, ContentValues values) {
			db.insert("images", null, values);
			return uri;
		}

		public String getType(Uri uri) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static File image(String folder, String name, int color) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
		z012TestApp.writePng(f, 8, 8, color);
		ContentValues v = new ContentValues();
		v.put("_display_name", name);
		v.put("_size", f.length());
		v.put("_data", f.getPath());
		RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return f;
	}

	private static void awaitCount(final GridView grid, final int n) throws Exception {
		z012TestApp.await(() -> grid.getAdapter().getCount() == n);
		z012TestApp.idle(0);
	}

	@Test
	public void selectPicksImagesOfAnAlbumIntoTheTempFolderAndSaveCopiesOne() throws Exception {
		Robolectric.setupContentProvider(Media.class, "media");
		File a = image("DCIM/Camera", "a.png", Color.RED);
		File b = image("DCIM/Camera", "b.png", Color.GREEN);
		image("Pictures", "c.png", Color.BLUE);
		image("DCIM/Camera/a", "z.png", Color.BLACK);// its row sorts between a.png and b.png
		new File(Environment.getExternalStorageDirectory(), "dcim/Camera").mkdirs();
		z012BaseActivity frame = z012TestApp.of("javascript", page(label("lbl1", 40), label("lbl2", 80), GO), "function go(d){ z012InvokeObjectMethod('$Album','select','{\"oncallback\":\"picked\"}'); }"
				+ "function picked(r){ z012SetObjectProperty('$Page.lbl1','text', r); var u = JSON.parse(r).data.url[0];"
				+ " z012InvokeObjectMethod('$Album','save','{\"url\":\"' + u + '\",\"name\":\"kept.png\",\"oncallback\":\"saved\"}'); }"
				+ "function saved(r){ z012SetObjectProperty('$Page.lbl2','text', r); }").start();
		z012TestApp.tap(frame, "go");

		// the album list: DCIM/Camera (2 images), DCIM/Camera/a (1) and Pictures (1)
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup main = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		GridView albums = (GridView) ((ViewGroup) main.getChildAt(1)).getChildAt(0);
		awaitCount(albums, 3);
		assertEquals("a(1)", ((TextView) ((ViewGroup) albums.getChildAt(1)).getChildAt(1)).getText().toString());
		albums.performItemClick(null, 0, 0);

		// Camera's images: both are ticked, then OK
		GridView images = (GridView) ((ViewGroup) ((ViewGroup) main.getChildAt(1)).getChildAt(0)).getChildAt(0);
		awaitCount(images, 2);
		for (int i = 0; i < 2; i++) {
			((ViewGroup) ((ViewGroup) images.getChildAt(i)).getChildAt(0)).getChildAt(1).performClick();
		}
		((ViewGroup) main.getChildAt(0)).getChildAt(3).performClick();
		assertFalse(popup.isShowing());

		JSONArray urls = new JSONObject(z012TestApp.awaitText(frame, "lbl1", "")).getJSONObject("data").getJSONArray("url");
		assertEquals(2, urls.length());
		byte[][] picked = new byte[2][];
		for (int i = 0; i < 2; i++) {
			String url = urls.getString(i);
			assertTrue(url, url.matches("data://temp/\\d+_" + (i + 1) + "\\.png"));
			picked[i] = Files.readAllBytes(z012TestApp.data(url).toPath());
		}
		byte[] ba = Files.readAllBytes(a.toPath()), bb = Files.readAllBytes(b.toPath());
		assertTrue(Arrays.equals(picked[0], ba) && Arrays.equals(picked[1], bb) || Arrays.equals(picked[0], bb) && Arrays.equals(picked[1], ba));

		assertEquals(true, new JSONObject(z012TestApp.awaitText(frame, "lbl2", "")).getBoolean("data"));
		assertArrayEquals(picked[0], Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "dcim/Camera/kept.png").toPath()));
	}
}
