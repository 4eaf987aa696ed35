/*
 * Stand-in for afinal's download task (not served by a registry): a worker thread that fetches
 * the url with HttpURLConnection into the target file (appending after a Range request when
 * resuming), and reports onLoading ticks (at most one a second, then always a last one with the
 * final sizes), onSuccess or onFailure on the main thread.
 */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.apache.http.client.HttpResponseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
	private static final int RATE = 1000;
	private final String url;
	private final File target;
	private final boolean isResume;
	private final AjaxCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean stop = false;

	public HttpHandler(String url, String target, boolean isResume, AjaxCallBack<T> callBack) {
		this.url = url;
		this.target = new File(target);
		this.isResume = isResume;
		this.callBack = callBack;
	}

	public boolean isStop() {
		return stop;
	}

	public void stop() {
		stop = true;
	}

	public void start() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			long current = isResume && target.exists() ? target.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (current > 0) conn.setRequestProperty("Range", "bytes=" + current + "-");
			int status = conn.getResponseCode();
			if (status == 416 && current > 0) {
				// 文件已完整
				finish(current, current);
				return;
			}
			if (status >= 300) {
				String msg = "response status error code:" + status;
				fail(new HttpResponseException(status, msg), status, msg);
				return;
			}
			if (status != 206) current = 0;
			long count = conn.getContentLength() + current;
			if (target.getParentFile() != null) target.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(target, current > 0);
			long time = SystemClock.uptimeMillis();
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					if (stop) break;
					out.write(buf, 0, n);
					current += n;
					if (SystemClock.uptimeMillis() - time >= RATE) {
						time = SystemClock.uptimeMillis();
						loading(count, current);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			if (stop) {
				fail(new IOException("user stop download thread"), 0, "user stop download thread");
				return;
			}
			finish(count, current);
		} catch (IOException e) {
			fail(e, 0, e.getMessage());
		}
	}

	private void finish(long count, long current) {
		loading(count, current);
		main.post(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				callBack.onSuccess((T) target);
			}
		});
	}

	private void loading(final long count, final long current) {
		main.post(new Runnable() {
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private void fail(final Throwable t, final int errorNo, final String msg) {
		main.post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		});
	}
}
