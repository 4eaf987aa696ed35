/*
 * Stand-in for afinal's request callback (not served by a registry): no-op hooks that callers
 * override, and the progress setting HttpHandler reads (ticks at most every rate ms).
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	private boolean progress = true;
	private int rate = 1000;

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart() {
	}

	/** count is the whole size, current what the target holds so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
