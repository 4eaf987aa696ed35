/*
 * Stand-in for afinal's request callback (not served by a registry): no-op hooks that callers
 * override; HttpHandler calls them on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	/** count is the whole size, current what the target holds so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
