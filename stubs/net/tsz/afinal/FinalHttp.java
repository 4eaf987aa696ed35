/*
 * Stand-in for the afinal HTTP client (not served by a registry): only file download, done by
 * HttpHandler over HttpURLConnection on a worker thread, with the callbacks on the main thread.
 */
package net.tsz.afinal;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class FinalHttp {

	/** Downloads url into target; isResume continues a partial target with a Range request. */
	public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(url, target, isResume, callBack);
		handler.start();
		return handler;
	}
}
