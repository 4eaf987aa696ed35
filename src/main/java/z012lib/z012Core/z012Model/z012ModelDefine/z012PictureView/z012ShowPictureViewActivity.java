/*
 * Shows a list of images as full-screen swipeable pages with a row of indicator dots, all inside
 * one Activity. onCreate reads the image paths, a default image, the dot size and margin, and the
 * start index from the launching Intent's extras. It builds a FrameLayout holding the pager and
 * the dot row, then gives the paths to SamplePagerAdapter. Each page is a PhotoView filled by
 * setImage: http/https paths go through the memory cache, then an on-disk file named by the MD5 of
 * the URL, then a background download; base64-prefixed paths and local files are decoded directly.
 * Every decoded bitmap goes into one soft-reference map, imageCache, which onDestroy walks to
 * recycle. initPoint must run after source and currentIndex are read and before setCurDot, because
 * setCurDot indexes the points array that initPoint builds.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Algorithm.z012MD5Utils;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView.custom.HackyViewPager;
import z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView.custom.PhotoView;
import z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView.custom.PhotoViewAttacher;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012AndroidConstantValue;
import z012lib.z012Tools.z012AnimationUtil;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012ImageUtil;
import z012lib.z012Tools.z012MyAndoridTools;

/**
 * All state lives in instance fields, which the inner adapter and page listener read and change
 * directly, so they only work while this Activity instance is alive.
 */
public class z012ShowPictureViewActivity extends Activity {

	/**
	 * Set to this in onCreate; used as the Context for views created in code and as the Activity
	 * that a photo tap finishes.
	 */
	private Activity mContext; // activity容器
	/**
	 * The selected and unselected dot images, both rasterized at pSize by pSize pixels in
	 * initPoint; they are also stored in imageCache under fixed keys, so onDestroy's cache loop
	 * reaches them too.
	 */
	private Bitmap guideOnlineBitmap, guideInvisBitmap;
	private ViewPager mViewPager;
	/**
	 * One ImageView per entry of source, indexed by page position; setCurDot loops over it and
	 * indexes into it, so it must be built before the first setCurDot call.
	 */
	private ImageView points[];
	/**
	 * The empty list stays only when the Intent has no extras; with extras it is replaced by the
	 * string list under key "source". Its size sets both the dot count and, through the adapter,
	 * the page count.
	 */
	private ArrayList<String> source = new ArrayList<String>();
	/**
	 * Index of the selected page and dot; first taken from extra "index", then moved by setCurDot
	 * whenever the pager reports a new page.
	 */
	private int currentIndex = 0;

	/**
	 * Root view of the Activity. The pager is added first and the dot row second, so the dots are
	 * drawn above the pages, as later children of a FrameLayout are.
	 */
	private FrameLayout _frameLayout; // 布局管理器
	/**
	 * Memory cache keyed by file path, URL, MD5 of a base64 path, or a fixed dot key. Soft
	 * references let the garbage collector drop bitmaps under memory pressure; getImageCacheBitmap
	 * treats a cleared or recycled entry as missing, and the caller then rebuilds the bitmap and
	 * overwrites the entry.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Directory for downloaded images, each stored as MD5(url) + ".cache". This field is computed
	 * when the Activity object is constructed, so z012Application.Instance must already exist at
	 * that point.
	 */
	private String HTTP_IMG_CACHE_PATH = z012Application.Instance
			.getDataRootPath() + "/main/app/data/sys/imagecache/";

	/**
	 * 使用BASE64加载图片
	 * */
	private SoftReference<Bitmap> createBitmapByBase64(String base64Data) {
		// Decodes base64 text into a bitmap wrapped in a new soft reference. Nothing is cached
		// here; the getImageBitmap(key, base64Data) caller stores the result under its own key.
		try {
			byte[] base64bytes = Base64.decode(base64Data, Base64.DEFAULT);
			// BitmapFactory.decodeByteArray returns null rather than throwing when the bytes are
			// not an image, so this branch can return a reference whose get() is null; only an
			// exception, such as a bad base64 character, reaches the catch.
			return new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(
					base64bytes, 0, base64bytes.length));
		} catch (Exception ex) {
			ex.printStackTrace();
			// On failure, falls back to a fixed embedded base64 image. That image is loaded
			// through getImageBitmap with the MD5 of the same text as its cache key, so it is
			// decoded once and then shared from imageCache by every later failure.
			return new SoftReference<Bitmap>(getImageBitmap(
					z012MD5Utils.md5("iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"),
					"iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"));
		}
	}

	/**
	 * 使用路径创建缩放的Bitmap(路径,宽,高)
	 * */
	private SoftReference<Bitmap> createScaleBitmapByDecodeFile(String path,
			int newW, int newH) {
		// Hands the file decode and resize to z012ImageUtil.resizeScaleImage with the requested
		// width and height; getImageBitmap(String) always passes 0 and 0.
		try {
			return new SoftReference<Bitmap>(
					z012ImageUtil.resizeScaleImage(path, newW, newH));
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception from the decode returns the same shared embedded fallback image that
			// createBitmapByBase64 uses, so a failed file still gives the page a bitmap.
			return new SoftReference<Bitmap>(getImageBitmap(
					z012MD5Utils.md5("iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"),
					"iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"));
		}
	}

	/**
	 * 获取http网络图片
	 * */
	private void getHttpImageBitmap(String httpPath, ImageView imgView,
			String defaultPath, boolean isUseLocalCache) throws IOException {
		// Three-level lookup: memory cache keyed by the URL, then the disk cache file, then a
		// network fetch. A disk hit is read through getImageBitmap(cache_dic), so it lands in
		// memory under the file path, not the URL. A later call for the same URL therefore misses
		// this first check and is served by the second.
		Bitmap bitmap = getImageCacheBitmap(httpPath); // 先看缓存中是否有图片
		// 先在缓存中加载图片，如果没有再读硬盘文件，最后再异步重网络获取
		if (bitmap != null) {
			imgView.setImageBitmap(bitmap);
		} else {
			// 看本地缓存有无文件
			if (isUseLocalCache) {
				// Example: a URL whose MD5 is the hex string h maps to HTTP_IMG_CACHE_PATH + h +
				// ".cache". sendHttpGet builds the same name when writing, so both expressions
				// must stay identical or written files will never be found.
				String cache_dic = HTTP_IMG_CACHE_PATH
						+ z012MD5Utils.md5(httpPath) + ".cache";
				if (z012IO.Instance.ExistFile(cache_dic)) {
					imgView.setImageBitmap(getImageBitmap(cache_dic));
					// Returning here skips the AsyncTask, so no download starts when the disk copy
					// exists.
					return;
				}
			}
			// onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
			// thread, so only sendHttpGet runs off the main thread; the ImageView is touched only
			// from the UI-thread callbacks.
			AsyncTask<Object, Void, Bitmap> asyncTask = new AsyncTask<Object, Void, Bitmap>() {

				@Override
				protected void onPreExecute() {
					// Shows an image while the download runs. With no default, this is the
					// embedded fallback image. Otherwise the default is read as a plain file path
					// through getImageBitmap(String), so here it cannot be a base64 string or a
					// URL, unlike in setImage's local branch.
					if (defaultPath == null) {
						imgView.setImageBitmap(getImageBitmap(z012MD5Utils
								.md5("iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"),
								"iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"));
					} else {
						imgView.setImageBitmap(getImageBitmap(defaultPath));
					}
				}

				// The params array is ignored; the URL and the cache flag come from the enclosing
				// method's captured arguments.
				@Override
				protected Bitmap doInBackground(Object... params) { // 后台处理函数。
					// params为传入的参数
					// httpPath为下载的路径
					SoftReference<Bitmap> softImg = sendHttpGet(
							httpPath, isUseLocalCache);
					// A null reference means a failed request or non-200 status; a null bitmap can
					// also come from bytes that did not decode.
					return softImg == null ? null : softImg.get();
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					// On a null result the view keeps the image set in onPreExecute.
					if (result != null) {
						imgView.setImageBitmap(result);
						// The bitmap is memory-cached under the URL only when disk caching is off.
						// The adapter always passes true, so in this Activity downloaded bitmaps
						// are never stored under their URL, and a repeat visit goes through the
						// disk file.
						if (!isUseLocalCache)
							imageCache.put(httpPath, new SoftReference<Bitmap>(
									result));
					}
				}
			}; // 开启线程网络获取图片
			// No arguments are passed because every input is captured by the anonymous class.
			asyncTask.execute(new Object[] {});
		}
	}

	/**
	 * 获取图片
	 * */
	private Bitmap getImageBitmap(Drawable drawable, int newW, int newH,
			String key) {
		// Used only for the dot images: returns the cached bitmap under key, or rasterizes the
		// drawable at newW by newH and caches it. The local bitmap variable holds a strong
		// reference until get() reads it, so result cannot be cleared in between.
		Bitmap result = getImageCacheBitmap(key);
		if (result == null) {
			Bitmap bitmap = z012ImageUtil
					.drawableToBitmap(drawable, newW, newH);
			SoftReference<Bitmap> softImg = new SoftReference<Bitmap>(bitmap);
			imageCache.put(key, softImg);
			result = softImg.get();
		}
		return result;
	}

	/**
	 * 获取路径图片
	 * */
	private Bitmap getImageBitmap(String path) {
		// Cache-or-create for a file path. The entry is stored even when creation fell back to the
		// embedded image, so a path that failed once keeps returning the fallback from the cache
		// while that entry lives.
		Bitmap result = getImageCacheBitmap(path);
		if (result == null) {
			SoftReference<Bitmap> softImg = createScaleBitmapByDecodeFile(path,
					0, 0);
			imageCache.put(path, softImg);
			result = softImg.get();
		}
		return result;
	}

	/**
	 * 获取base64的图片
	 * */
	private Bitmap getImageBitmap(String key, String base64Data) {
		// Cache-or-create for base64 data under a caller-chosen key; getLocalImage passes the MD5
		// of the whole prefixed path, and the fallback path passes the MD5 of the embedded text.
		Bitmap result = getImageCacheBitmap(key);
		if (result == null) {
			SoftReference<Bitmap> softImg = createBitmapByBase64(base64Data);
			imageCache.put(key, softImg);
			result = softImg.get();
		}
		return result;
	}

	/**
	 * 获取在内存中缓存的图片
	 * */
	private Bitmap getImageCacheBitmap(String key) {
		// Returns a bitmap only when the key exists, its soft reference is not cleared, and the
		// bitmap is not recycled. Otherwise it returns null, which every caller takes as a miss
		// and rebuilds.
		Bitmap result = null;
		if (imageCache.containsKey(key)) { // 先看缓存中是否有图片
			SoftReference<Bitmap> softImg = imageCache.get(key);
			Bitmap back = softImg.get();
			if (softImg.get() != null && !back.isRecycled()) {
				result = back;
			}
		}
		return result;
	}

	/**
	 * 加载本地图片(Base64、本地文件)
	 * */
	private Bitmap getLocalImage(String path) throws Exception {
		// Returns null for a null path and for a missing file, and setImage then loads the
		// default. The base64 flag is tested against a lowercased copy, but the original path is
		// cut, so the data keeps its case. For example, with a flag of length n, the data starts
		// at index n.
		Bitmap result = null;
		if (path != null) {
			if (path.toLowerCase().startsWith(
					z012AndroidConstantValue.BASE64_FLAG)) {
				result = getImageBitmap(
						z012MD5Utils.md5(path),
						path.substring(z012AndroidConstantValue.BASE64_FLAG
								.length()));
			} else {
				if (path != null
						&& path.toLowerCase().startsWith("file://")) {
					path = path.substring(7);
				}
				if (z012IO.Instance.ExistFile(path)) {
					result = getImageBitmap(path);
				}
			}
		}
		return result;
	}

	/**
	 * 初始化点(点的大小，点的边距)
	 * */
	private void initPoint(int size, int pointMargin) {
		// Rasterizes the platform presence_online and presence_invisible drawables into square
		// dots of the given size. They are cached under fixed keys, so repeat calls reuse them
		// while the entries live.
		Drawable drawableOnline = getResources().getDrawable(
				android.R.drawable.presence_online);
		Drawable drawableInvis = getResources().getDrawable(
				android.R.drawable.presence_invisible);
		guideOnlineBitmap = getImageBitmap(drawableOnline, size, size,
				"z012_guide_online_img");
		guideInvisBitmap = getImageBitmap(drawableInvis, size, size,
				"z012_guide_invis_img");

		// The row fills the whole frame, and its gravity pins the dots to the bottom centre rather
		// than the top of the screen.
		LinearLayout mr = new LinearLayout(mContext);
		LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mr.setOrientation(LinearLayout.HORIZONTAL);
		mr.setLayoutParams(b);
		mr.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM); // 设置在FrameLayout中水平居中、底部

		// The array length equals source.size(), the same count the adapter reports, so every page
		// position has a dot for setCurDot to light.
		points = new ImageView[source.size()];
		for (int i = 0; (points != null & i < points.length); i++) {
			ImageView imgView = new ImageView(mContext);
			// Only right and bottom padding are set, so pointMargin is both the gap after each dot
			// and the lift above the bottom edge; with pointMargin 40, each dot has 40px to its
			// right and the row sits 40px up.
			imgView.setPadding(0, 0, pointMargin, pointMargin);
			// If currentIndex is outside the list, no dot is selected here, and setCurDot later
			// returns early on the same index.
			imgView.setImageBitmap((i == currentIndex) ? guideOnlineBitmap
					: guideInvisBitmap);
			points[i] = imgView;
			mr.addView(imgView);
		}

		// The row is added after the pager, so it draws over the pages.
		_frameLayout.addView(mr);
		if (source != null) {
			// Hides the row for zero or one image and for more than ten images. The dot views are
			// still created, so setCurDot keeps working on a hidden row.
			if (source.size() <= 1) {
				mr.setVisibility(View.INVISIBLE); // 点数不超过1则隐藏点
			}
		}
		if (source != null) {
			if (source.size() > 10) {
				mr.setVisibility(View.INVISIBLE); // 超过10则隐藏点
			}
		}
	}

	/**
	 * 回收ImageCache
	 * */
	private void recycleImageBitmap(String key) {
		// Recycles the bitmap stored under key so its pixel memory is freed at once, then calls
		// System.gc(). From onDestroy's loop, that is one garbage-collector request per cache
		// entry.
		if (key != null) {
			SoftReference<Bitmap> softImg = imageCache.get(key);
			Bitmap oldBitmap = softImg.get();
			if (softImg != null && oldBitmap != null
					&& !oldBitmap.isRecycled()) {
				oldBitmap.recycle();
			}
			System.gc(); // System回收一次
		}
	}

	/**
	 * http get请求
	 * */
	private SoftReference<Bitmap> sendHttpGet(String httpPath,
			boolean isUseLocalCache) {
		// Runs on the AsyncTask worker thread. The request goes through the client from
		// z012MyAndoridTools, built with the value 120000. Only a 200 response is decoded; any
		// other status or any exception returns null, and exceptions are logged.
		try {
			HttpGet httpGet = new HttpGet(httpPath);
			HttpResponse resp = z012MyAndoridTools.Instance
					.getHttpClient(120000).execute(httpGet);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = resp.getEntity();
				// The whole body is read into memory, because the same bytes are both written to
				// the cache file and decoded.
				byte[] imgEntity = EntityUtils.toByteArray(entity);
				// 如果使用本地缓存，则保存，否则不保存
				if (isUseLocalCache)
					z012IO.Instance.WriteAllBytes(HTTP_IMG_CACHE_PATH
							+ z012MD5Utils.md5(httpPath) + ".cache", imgEntity);
				return new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(
						imgEntity, 0, imgEntity.length));
			}
		} catch (Exception ex) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012ImageManager : sendHttpGet\n", ex);
		}
		return null;
	}

	/**
	 * 设置当前点
	 * */
	private void setCurDot(int positon) {
		// Ignores positions outside 0 to size-1. Otherwise it clears every dot and then lights
		// one. Example: with 5 pages and position 2, dots 0, 1, 3 and 4 show the unselected image
		// and dot 2 the selected one.
		if (positon < 0 || positon > source.size() - 1) {
			return;
		}
		for (ImageView view : points) {
			view.setImageBitmap(guideInvisBitmap);
		}
		currentIndex = positon;
		points[currentIndex].setImageBitmap(guideOnlineBitmap);
	}

	/**
	 * 设置当前view
	 * */
	private void setCurView(int position) {
		// Uses the same bounds as setCurDot. onCreate still calls setCurDot directly, so the dots
		// are right even when moving the pager reports no page change.
		if (position < 0 || position >= source.size()) {
			return;
		}
		mViewPager.setCurrentItem(position);
	}

	/**
	 * 设置图片加载(view,路径,默认加载的图片路径,是否使用本地文件系统缓存)
	 * */
	private void setImage(ImageView imgView, String path, String defaultImg,
			boolean isUseLocalCache) throws Exception {
		String dst = path.toLowerCase();
		if (dst.startsWith("http://")
				|| dst.startsWith("https://")) {
			getHttpImageBitmap(path, imgView, defaultImg, isUseLocalCache);
		} else {
			// For a local path, a null result falls back to the default, loaded through the same
			// getLocalImage; so the default may be base64 or a file but not a URL. If the default
			// also yields null, the view is set to no bitmap.
			Bitmap imgBitmap = getLocalImage(path);
			if (imgBitmap != null) {
				imgView.setImageBitmap(imgBitmap);
			} else {
				imgView.setImageBitmap(getLocalImage(defaultImg));
			}
		}
	}

	/**
	 * The order matters: read extras, build the frame with the pager, add the dots, attach the
	 * adapter and listener, then select the dot and page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewPager = new HackyViewPager(this);
		mContext = this;
		String defaultImg = "";
		// The values 10 and 40 apply only when the Intent carries no extras; with extras,
		// Bundle.getInt returns 0 for a missing key, giving zero-size dots and no margin.
		int pointSize = 10;
		int pointMargin = 40;
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle data = intent.getExtras();
			if (data != null) {
				// A missing or null "defaultimage" extra becomes the given default instead of
				// null, so the adapter's default is non-null whenever extras exist.
				defaultImg = data.getString("defaultimage", "");
				source = data.getStringArrayList("source");
				pointSize = data.getInt("pSize"); // 点的bitmap大小
				pointMargin = data.getInt("bottomMargin"); // 点的bitmap边距
				currentIndex = data.getInt("index");
			}
		}
		_frameLayout = new FrameLayout(this);
		_frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// The pager is added first so that initPoint's row, added next, sits above it.
		_frameLayout.addView(mViewPager);
		setContentView(_frameLayout);
		// 初始化点
		initPoint(pointSize, pointMargin);
		mViewPager.setAdapter(new SamplePagerAdapter(source, defaultImg));
		// The listener is the only link from a swipe to the dots; without it the dots would stay
		// on the start index.
		mViewPager.setOnPageChangeListener(new pageListener());
		// 设置当前点
		setCurDot(currentIndex);
		// 设置当前view
		setCurView(currentIndex);
	}

	/**
	 * Clears the dot fields under the checks below, then recycles every bitmap in imageCache and
	 * empties the map. The dot bitmaps are also cache entries under their fixed keys, so the loop
	 * reaches them as well.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (guideOnlineBitmap != null && guideOnlineBitmap.isRecycled()) {
			guideOnlineBitmap.recycle();
			guideOnlineBitmap = null;
		}
		if (guideInvisBitmap != null && guideInvisBitmap.isRecycled()) {
			guideInvisBitmap.recycle();
			guideInvisBitmap = null;
		}
		int size = imageCache.size();
		if (imageCache != null && size > 0) {
			for (Map.Entry<String, SoftReference<Bitmap>> item : imageCache
					.entrySet()) {
				// Only the key is passed, and recycleImageBitmap looks the entry up again in the
				// same map while the loop iterates. It does not add or remove entries, so the
				// iteration stays valid until clear() runs after it.
				recycleImageBitmap(item.getKey());
			}
			imageCache.clear();
		}
	}

	/**
	 * viewPager页面改变监听器
	 * */
	private class pageListener implements ViewPager.OnPageChangeListener {

		/**
		 * Scroll events need no handling; only the final page selection updates state.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the dot row and currentIndex in step with the page the user has landed on.
			setCurDot(position);
		}

	}

	/**
	 * 自定义ViewPager Adapter
	 * */
	class SamplePagerAdapter extends PagerAdapter {

		/**
		 * The same list object as source, so the page count always equals the number of dots
		 * initPoint created.
		 */
		private ArrayList<String> imagePaths;
		/**
		 * Stays null only when the constructor receives null; setImage then passes null down as
		 * the default.
		 */
		private String defaultImage = null;

		public SamplePagerAdapter(ArrayList<String> imagePaths,
				String defaultImage) {
			this.imagePaths = imagePaths;
			if (defaultImage != null) {
				this.defaultImage = defaultImage;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view when the pager drops an off-screen page; its bitmap stays in
			// imageCache, so coming back can reuse it.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return this.imagePaths.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) { // 初始化item时候调用
			// Each page gets a new PhotoView. A tap finishes the whole Activity, not just the
			// page, and applies the named close animation.
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					mContext.finish();
					z012AnimationUtil.setActivityAnimation(mContext,
							"close_slide_r2l", false);
				}
			});
			String path;
			try {
				path = imagePaths.get(position);
				// Disk caching is always on here, so every remote image is saved under
				// HTTP_IMG_CACHE_PATH.
				setImage(photoView, path, defaultImage, true); // 使用本地缓存
			} catch (Exception e) {
				// A failed load is only logged. The view is still added and returned below, so the
				// page exists, with whatever image was set, and the pager's count stays
				// consistent.
				z012RunTimeEnv.Instance
						.getRunTimeLog()
						.WriteErrorLog(
								"z012PictureView SamplePagerAdapter.instantiateItem():",
								e);
			}

			container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
					ViewPager.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == (View) object;
		}

		/**
		 * Stores the new default and notifies the pager. PagerAdapter's default getItemPosition
		 * reports existing pages as unchanged, so pages already created keep their current image,
		 * and only pages built later use the new default.
		 */
		public void setDefaultImage(String defaultImage) {
			this.defaultImage = defaultImage;
			this.notifyDataSetChanged();
		}

	}

}
