/*
 * Stand-in for the Vudroid PDF view (not served here; no PDF rendering engine runs under the
 * host): a plain view that renders no page. It counts the pages of the opened PDF file (the
 * "/Type /Page" objects, also inside Flate-compressed object streams), keeps the current page,
 * shows "current / total" and tells the listener of each jump.
 */
package org.vudroid.pdfdroid;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

public class Pdfview extends TextView {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern STREAM = Pattern.compile("stream\\r?\\n");

	private OnPageChangedListener listener;
	private int pageCount = 0;
	private int current = 0;

	public interface OnPageChangedListener {
		void onPageChanged(int page);
	}

	public Pdfview(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		this.listener = listener;
	}

	public void openPage(Uri uri) {
		try {
			pageCount = countPages(Files.readAllBytes(new File(uri.getPath()).toPath()));
		} catch (Exception e) {
			pageCount = 0;
		}
		current = 0;
		show();
	}

	/** Goes to the 0-based page, kept within the document, and tells the listener. */
	public void Jump(int page) {
		if (pageCount == 0) return;
		current = Math.max(0, Math.min(page, pageCount - 1));
		show();
		if (listener != null) listener.onPageChanged(current);
	}

	public int getCrrentPageIndex() {
		return current;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void onDestroy() {
		pageCount = 0;
		current = 0;
	}

	private void show() {
		setText(pageCount == 0 ? "" : (current + 1) + " / " + pageCount);
	}

	private static int countPages(byte[] pdf) {
		String text = new String(pdf, StandardCharsets.ISO_8859_1);
		int count = count(text);
		Matcher m = STREAM.matcher(text);
		while (m.find()) {
			int end = text.indexOf("endstream", m.end());
			if (end < 0) break;
			String inflated = inflate(pdf, m.end(), end - m.end());
			if (inflated != null) count += count(inflated);
		}
		return count;
	}

	private static int count(String text) {
		int n = 0;
		Matcher m = PAGE.matcher(text);
		while (m.find()) n++;
		return n;
	}

	private static String inflate(byte[] data, int offset, int length) {
		Inflater inflater = new Inflater();
		inflater.setInput(data, offset, length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
				out.write(buf, 0, n);
			}
			return inflater.finished() ? new String(out.toByteArray(), StandardCharsets.ISO_8859_1) : null;
		} catch (Exception e) {
			return null;
		} finally {
			inflater.end();
		}
	}
}
