/*
 * Loads bitmaps for ImageViews from Base64 text, local files, drawables and HTTP URLs, and keeps
 * them in the activity's map baseActivity.imageCache as soft references, which the collector may
 * clear under memory pressure. Each public loader first asks getImageCacheBitmap for a live,
 * unrecycled bitmap under its key, and only on a miss decodes and stores a new entry. When a
 * decode throws, the code falls back to one embedded Base64 image, which is itself cached under
 * the MD5 of that string. An HTTP image goes through an AsyncTask: a placeholder is shown, the
 * download runs in the background, then the final image is shown, with an optional disk copy named
 * by the MD5 of the URL. releaseCurrActivityImageBitmap recycles and clears an activity's whole
 * map.
 */
package z012lib.z012Tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Algorithm.z012MD5Utils;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012RunTimeEnv;

/**
 * Holds no per-instance state; every cached bitmap is read from and written to the imageCache of
 * the activity passed into each call.
 */
public class z012ImageManager {

    /**
     * Built once when the class is loaded, so z012Application.Instance must already return its
     * data root at that point. The download writes, and the lookup in getHttpImageBitmap reads,
     * this directory plus the MD5 of the URL plus ".cache"; changing only one side would stop
     * every disk hit.
     */
    private static final String HTTP_IMG_CACHE_PATH = z012Application.Instance.getDataRootPath()
            + "/main/app/data/sys/imagecache/";

    /**
     * The one shared manager; the private constructor below keeps callers from creating others.
     */
    public static z012ImageManager Instance = new z012ImageManager();

    /**
     * Nothing to initialise, since all state lives in the activities' caches and the static path.
     */
    private z012ImageManager() {

    }

    /**
     * 由Base64数据创建位图，解码失败时使用默认图片
     */
    private SoftReference<Bitmap> createBitmapByBase64(z012BaseActivity baseActivity, String base64Data) {

        // Ends up holding either the decoded image or, when decoding throws, the fallback bitmap;
        // callers read it with get() and store the reference itself in the activity cache.
        SoftReference<Bitmap> drawableData;

        // Only exceptions lead to the fallback branch; a decode that merely produces nothing is
        // not treated as a failure.
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which sends
            // control to the fallback below.
            byte[] bitmapArray = Base64.decode(base64Data, Base64.DEFAULT);
            // BitmapFactory.decodeByteArray returns null instead of throwing when the bytes are
            // not an image, so in that case the reference wraps null and no fallback is used.
            drawableData = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
        } catch (Exception exception) {
            // The failure is only printed; the caller still gets a reference it can store and
            // read.
            exception.printStackTrace();
            // The fallback goes through the cached Base64 overload, keyed by the MD5 of the
            // embedded string, so it is decoded once per activity cache and later failures reuse
            // that same bitmap.
            drawableData = new SoftReference<Bitmap>(getImageBitmap(baseActivity,
                    z012MD5Utils.md5("iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"),
                    "iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"));
        }

        // The reference returned is never null; only its referent can be.
        return drawableData;
    }

    /**
     * Decodes the file at filePath through z012ImageUtil.resizeRealImage with the requested width
     * and height; any exception from that call gives the shared fallback image instead, the same
     * way as the Base64 path.
     */
    private SoftReference<Bitmap> createRealBitmapByDecodeFile(z012BaseActivity baseActivity, String filePath, int width, int height) {

        SoftReference<Bitmap> drawableData;

        // The try covers only the util call, so an exception thrown while loading the fallback
        // itself is not caught here.
        try {
            // Whatever resizeRealImage returns, null included, is wrapped without a check.
            drawableData = new SoftReference<Bitmap>(z012ImageUtil.resizeRealImage(filePath, width, height));
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback lookup as createBitmapByBase64: cached under the MD5 of the embedded
            // string and decoded only on the first failure.
            Bitmap decodeBitmap = getImageBitmap(baseActivity,
                    z012MD5Utils.md5("iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"),
                    "iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC");
            drawableData = new SoftReference<Bitmap>(decodeBitmap);
        }

        return drawableData;
    }

    /**
     * Counterpart of createRealBitmapByDecodeFile that uses z012ImageUtil.resizeScaleImage. The
     * path overload of getImageBitmap calls it with width and height 0, and getImageScaleBitmap
     * calls it with the caller's sizes.
     */
    private SoftReference<Bitmap> createScaleBitmapByDecodeFile(z012BaseActivity baseActivity, String filePath, int width, int height) {

        SoftReference<Bitmap> drawableData;

        try {
            // As in the real-size variant, a null result from the util is wrapped as is and does
            // not trigger the fallback.
            drawableData = new SoftReference<Bitmap>(z012ImageUtil.resizeScaleImage(filePath, width, height));
        } catch (Exception e) {
            e.printStackTrace();
            // Shares the single fallback cache entry with the other decoders, so one decode of the
            // embedded image serves all of them.
            Bitmap decodeBitmap = getImageBitmap(baseActivity,
                    z012MD5Utils.md5("iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"),
                    "iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC");
            drawableData = new SoftReference<Bitmap>(decodeBitmap);
        }

        return drawableData;
    }

    /**
     * 从网络路径获取图片,在创建好SoftReference<Bitmap>需要自行进行控制UI显示
     */
    private SoftReference<Bitmap> downloadBitmap(String url, boolean isHttpLocalCache) {

        // Fetches url with a blocking GET, so it must run off the UI thread; here it is called
        // only from doInBackground. It returns null when the status is not 200 or an exception
        // occurs; otherwise it returns a reference whose referent is null if the body does not
        // decode.
        HttpGet request;

        try {
            // The client comes from z012MyAndoridTools.Instance.getHttpClient with the argument
            // 120000; a fresh HttpGet is built for each call.
            HttpClient httpClient = z012MyAndoridTools.Instance.getHttpClient(120000);
            request = new HttpGet(url);
            // execute blocks this worker thread until the response arrives; network errors surface
            // as exceptions caught below.
            HttpResponse response = httpClient.execute(request);

            // Any status other than 200, for example 404 or 304, falls through to the null return
            // without reading the body.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The whole body is buffered in memory, because decodeByteArray needs the complete
                // array and the same bytes are then written to disk.
                byte[] responseByte = EntityUtils.toByteArray(response.getEntity());
                Bitmap decodeBitmap = BitmapFactory.decodeByteArray(responseByte, 0, responseByte.length);
                // The raw response bytes are written only after they decode, so a body that is
                // not a decodable image is never kept on disk.
                if (isHttpLocalCache && decodeBitmap != null)
                    z012IO.Instance.WriteAllBytes(HTTP_IMG_CACHE_PATH + z012MD5Utils.md5(url) + ".cache", responseByte);
                // Returned even when decodeBitmap is null; doInBackground turns that into a null
                // result, and the placeholder stays on screen.
                return new SoftReference<Bitmap>(decodeBitmap);
            }

        } catch (Exception e) {
            // Errors are logged through the runtime log, not rethrown, so the AsyncTask sees a
            // null result rather than a crash.
            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ImageManager : sendHttpGet\n", e);
        }

        // Reached for non-200 responses and after every caught exception.
        return null;
    }

    /**
     * 销毁缓存中指定键对应的图片
     */
    private void recycleImageBitmap(z012BaseActivity baseActivity, String cacheKey) {
        // A null key is skipped. Otherwise the bitmap behind the key is recycled, but the map
        // entry itself is left in place for the caller to remove.
        if (cacheKey != null) {

            SoftReference<Bitmap> viewRefBitmap = baseActivity.imageCache.get(cacheKey);
            Bitmap bitmap = viewRefBitmap.get();
            // A cleared or already recycled bitmap is left alone, so calling this twice for one
            // key does not recycle twice.
            if (viewRefBitmap != null && bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
            // Asks for a collection after each key; releaseCurrActivityImageBitmap calls this once
            // per cache entry, so a map with many entries makes as many requests.
            System.gc();
        }
    }

    /**
     * Shows the image at imageHttpUrl in iv, using the given radius and zoom. Sources are tried in
     * this order: the memory cache under the URL, then the disk file when isHttpLocalCache is
     * true, then a background download with a placeholder shown meanwhile. It must be called on
     * the UI thread, since it touches iv directly and starts an AsyncTask.
     */
    public void getHttpImageBitmap(final z012BaseActivity mActivity, final String imageHttpUrl,
                                   final ImageView iv, final String defaultImagePath, final boolean isHttpLocalCache,
                                   final String radius, final double xZoom, final double yZoom) throws IOException {

        // Only downloads made with isHttpLocalCache false are ever stored under the URL key (see
        // onPostExecute), so with disk caching on this lookup misses and the disk branch below
        // serves repeat requests.
        Bitmap bitmap = getImageCacheBitmap(mActivity, imageHttpUrl);

        if (bitmap != null) {
            // setRadiusBgBitmap may return null; in that case the plain bitmap is set on the view
            // instead of a Drawable.
            Drawable _bitmapDrawable = z012ImageUtil.setRadiusBgBitmap(iv, bitmap, radius, xZoom, yZoom);
            if (_bitmapDrawable != null)
                iv.setImageDrawable(_bitmapDrawable);
            else
                iv.setImageBitmap(bitmap);
        } else {

            // With disk caching off, this check is skipped and a memory miss always leads to a new
            // download.
            if (isHttpLocalCache) {
                // Must match the name that downloadBitmap writes: the cache directory, the MD5 of
                // the URL, then ".cache".
                String httpCacheLocalPath = HTTP_IMG_CACHE_PATH + z012MD5Utils.md5(imageHttpUrl) + ".cache";
                if (z012IO.Instance.ExistFile(httpCacheLocalPath)) {
                    // Decoded through the path overload, so the result lands in the memory cache
                    // under the file path rather than the URL, and a decode exception shows the
                    // fallback image.
                    bitmap = getImageBitmap(mActivity, httpCacheLocalPath);
                    Drawable _bitmapDrawable = z012ImageUtil.setRadiusBgBitmap(iv, bitmap, radius, xZoom, yZoom);
                    if (_bitmapDrawable != null)
                        iv.setImageDrawable(_bitmapDrawable);
                    else
                        iv.setImageBitmap(bitmap);
                    // Returns early so no download starts once a disk copy exists; an existing
                    // file is therefore reused as is on every later call.
                    return;
                }
            }

            // Created and executed once per call. AsyncTask runs onPreExecute and onPostExecute on
            // the UI thread and doInBackground on a worker, in that order, which is why only the
            // middle step may do network work.
            new AsyncTask<Object, Void, Bitmap>() {

                @Override
                protected void onPreExecute() {
                    // The placeholder shown until the download ends; it stays if the download
                    // yields no bitmap.
                    Bitmap _defaultBitmap;
                    // Without a defaultImagePath, the embedded Base64 image is used, cached under
                    // its MD5 like the decode fallbacks; otherwise the path is decoded and cached
                    // under that path.
                    if (defaultImagePath == null)
                        _defaultBitmap = getImageBitmap(mActivity,
                                z012MD5Utils.md5("iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC"),
                                "iVBORw0KGgoAAAANSUhEUgAAAJsAAACZCAIAAAC3y9/QAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RUMyNDU5QURGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RUMyNDU5QUVGNUJEMTFFMzgwMzVEOUZGOTQ0RDlCQkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpFQzI0NTlBQkY1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpFQzI0NTlBQ0Y1QkQxMUUzODAzNUQ5RkY5NDREOUJCQSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjcRKOsAAAlbSURBVHja7J3pTxNdFIcLFEVAlgqCoiAEQWMUBXGJCCpKkL/Of8UPRgyoRI0YURRUIlgBWcsiq2xu7/tkbpw0IKWVAjPl93yYlNKhkz5zzj3n9s4Qd+fOHY+IIeL1EciokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYzKqJBRIaNCRoWMyqiQUSGjQkaFjMqokFEho0JGhYwKGZVRIaNCRoWMChmVUSGjQkaFjAoZ3RV4nXMoCQkJXq+X7R6LvXv37tu3j639I1vzArbx8fE8iLNg3/8sfv/+/fMPKysrS0tLy8vLi4uL3759W1hY4DFPyuiWc+LEiYyMjKSkpNTU1L0WPGabmJhobG2eX79+4XXO4uvXr5OTk2zRLKNbQllZWW5u7lZH/36LvLw8fvzx4wc6A4FAX1/fly9fvn//HktGE+rr63f2CDIzMw8fPrzN6Z18np2dXVxcfOzYMRL4zMwMcSyj0YHRsaSkZEfemqyekpKCVGKXgRavMhoFqGiIFbzu4DGQkIuKiki/Y2Nj6l42C0MadcqOHwanVE1NTWlpqYxuFuqUiYkJR3wW8fGUaZTZMrpZxsfHaSWdcCQHLdS9bBay7tLSEkVKtP7gbwvKVzPtwNbUQfEWCRbrlcG0UoODgzK6KWZnZ6kz/9no0h8Ykufm5tiaCSMqHVI6XpFqdCIsMTGR1iU5OZlqiCp3bUSmpaUpRjfLz58/Sbym/Q8HJHESTE1NEdxssbi4uIhC/EX0vu/evWtoaDh06FDwkyiX0SiwYduALczxskAggP75+XkCcZPTAkRzV1fXKqOcXjIaneIIQ6vqTMY/MxM7PDw8OjrKgw1n7Gg/0Oz3+8N834WFBd4leALZ7fO9TjFqsqgdLsgbGRkZGhqisZmeng7zjzAuXr9+HUP8tTA7IsbUYJ3sOzk5KaPRqU5Jp+np6YRXf38/2ZWhMaK/cOTIkbq6OhPltbW19+7dIzNvuFdWVtaqPOyQ5tj1RuGNRTga1kLLgU4CzvyYk5NTXV3d2NgYeqBFP+dB8DNkBfK8Zhiiw7zFP+xInKGTbiT4yeLi4kuXLoXeMT8/3+fzBZfQPT09pnmV0R2DRI3OzMzMtb+qqKg4derUejvSm548eTJ4qoEAHRgYcPsH4m6jpNlbt25lZ2f/9beUPFeuXDl69Ohff1tQUEAlFRygbW1tDpmM3KVG0Ul0hp6X4DU3btzIyMhYO4JWVlYGV7kdHR30SB7341ajZMtr164FB9l6oBOpqzrdVUth6IZfv37tiQlcaTQ+Pr6mpib8lQ8k3qqqKjsi6XrPnTtn/3ZlZeXJkyeRNksyGjUQQxF7+vTpiPaiRLpw4QL7er3ey5cvJyUl2VMKz58/j41861ajhNf58+f/4TwoKioiV5eXlwfXSu3t7Z2dnZ4Ywuuuw6XfCM6f4dPb2/v48WMa0IsXL9pPdnV1tba2emILNxktLCxk+IxUJw0JgfjixYvU1FSKKcZg8/ynT58YPmNmUaf7jFKa3rx5M9JFQMvLy8+ePfvw4QM71tbW2vNKfr//0aNHMXnRhDuMpqenozM5OTmivaanp8m0ZonJ1atX7eGzu7sbnTG2lN5NRhFZV1d34MCBiPYaGBhoaWkx38RR5drTge/fv3/69Gms6nSB0cTERAa/SC+joOQh2S4tLXmsK6UwahqVtra2ly9fxt7Y6SajlZWVx48fj2gXtFEHmRlailtOCJoWgpK+s6OjwxPrONpoSUlJRUVF+K9fpS0nJ8cUU/Pz8wyc/f39nl2Ac436fD7KGbvZ2JDFxUUGTnoS82NmZmZ9fT3F7dDQEM874UKMXW3U6/Wikw4yzNfPzc09fPjQ/nYTkbdv387IyCBeW1tbd8Ol3U43SmkazvcqhqmpqaampkAgYNfGDQ0NSG1ubqYTdeb56tmyZaRONErCDH/mdmJi4sGDB3ZSJayJTsrau3fv2o6dQFxcXIYF1Ts5Y+tuG+BEo+Xl5WHmW5zdv3/fXuuVlpZWXV09OTlJfeSETEssojA7O/vgwYMpKSkUbpx/HDMHvLy8vFuybm5uLh1kOK8cGxsjOm2dnARnzpzx+/0fP37cqYOnjiPnc2JhkUobkUlJSRzh6OhoZ2fn+Pj4NsxsOMsoqamsrMwMM6EhENFpX2dPx0muZtQMf7l2dAMRsrKyDliYZWz4+2IxMjKynVdeOMsoH0pBQcGGL0NbY2NjsDwGTj64bZsMosdFW/YfCEp7znl2dra9vZ3elwS7danVNUYLCwvtVdQh+k6K2FX95Vav4duzZw8HhkXOOXIpWywGrwxF5ODgYF9f3/Dw8M4O4Q4yyqeWn58f+jWkr5aWFsJxG46HgRltxiK5lLy6apE3kPYZI0mtiHTIJVAOMpqenr7eylubV69e2bNCW1HX4Mz440hwSYFqr0gKhnQ6MDBAakWn0+6Z4yCjfJSh74HT29uL0agnBoZA/OXl5ZFOCUTGyPWmHhFJvcNh4HJ+ft6Zy7UdZHTtOulVw2dra2tUah/CjnTK25n7aHAmhR68zd1cTFA6/4ZHDjIaeonC27dv//nKTkoYBkWyqOn3fT4f2TWc2z7wjlhkmMSoWyaHnXU31vV+Ze59gnI6dHMHlPUGQnP7DDKnuXeGsciWxzwZTqfrsS78xqLf72eY3JEOJEaMhmjD8VRVVXX27NmpqSk+bjIwH7S5j4ZRaG7Aa27jmmzB4xCnyHqJnaRKB2KGSY87cZBRVG3YToT//Vr4EPHEIiJpKMmubr88zUFGt/9yeQIRkZ8/fyY0Y+Y7VAcZ5WOdnp7+67W90QV5vBfDJDpj707Yzsq6PT09wVcxbMVb+C1Is7G6ItBZ87pv3ryhQSwsLNyKoGSYJMFu/5czu9ooH31zczNlbWlpafhrxv6KuU3g+Ph4IBAYGRmZmZmJgSvy3WfUtBBNTU20g0jNy8sL/97YZFHz3yKIQnO/QHBdNxmDRk070d3dTYb0+Xy5ublZWVn79++nxcSuaTGRR/O6bMEZQMlKOBKF5p+6RHq/RxndvgmHcQuPiAT9ly0ZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRGRUyKmRUyKiQURkVMipkVMiokFEZFTIqZFTIqJBRIaMyKmRUyKiQUSGjMipkVMiokFEho7uD/wUYAHqHwoszSVpZAAAAAElFTkSuQmCC");
                    else
                        _defaultBitmap = getImageBitmap(mActivity, defaultImagePath);
                    // The placeholder gets the same radius and zoom arguments as the final image.
                    Drawable _bitmapDrawable = z012ImageUtil.setRadiusBgBitmap(iv, _defaultBitmap, radius, xZoom, yZoom);
                    if (_bitmapDrawable != null)
                        iv.setImageDrawable(_bitmapDrawable);
                    else
                        iv.setImageBitmap(_defaultBitmap);
                }

                @Override
                protected Bitmap doInBackground(Object... params) {
                    // isHttpLocalCache is passed through so that the raw bytes are written to disk
                    // on a successful decode.
                    SoftReference<Bitmap> drawableReference = downloadBitmap(imageHttpUrl, isHttpLocalCache);
                    // Unwraps on the worker thread; the strong Bitmap handed to onPostExecute
                    // cannot be cleared by the collector before it is displayed.
                    return drawableReference == null ? null : drawableReference.get();
                }

                @Override
                protected void onPostExecute(Bitmap httpBitmap) {
                    // A null result means the request failed, the status was not 200, or the body
                    // did not decode; the placeholder then stays in place.
                    if (httpBitmap != null) {
                        // Same drawable-or-bitmap choice as the cache hit path, so all three
                        // sources render the same way.
                        Drawable _bitmapDrawable = z012ImageUtil.setRadiusBgBitmap(iv, httpBitmap, radius, xZoom, yZoom);
                        if (_bitmapDrawable != null)
                            iv.setImageDrawable(_bitmapDrawable);
                        else
                            iv.setImageBitmap(httpBitmap);
                        // With disk caching on, the image is not put in memory under the URL;
                        // later calls reach it through the disk file and its path key instead.
                        if (!isHttpLocalCache)
                            mActivity.imageCache.put(imageHttpUrl, new SoftReference<Bitmap>(httpBitmap));
                    }
                }
            }.execute();
        }
    }

    /**
     * 获取图片drawable统一管理入口
     */
    public Bitmap getImageBitmap(z012BaseActivity baseActivity, Drawable imageBitmap, int width, int height,
                                 String cacheBitmapKey) {

        // Converts a Drawable into a width-by-height Bitmap through z012ImageUtil.drawableToBitmap
        // and caches it under cacheBitmapKey. The key must therefore capture everything that makes
        // the result differ: a second call with the same key but other sizes returns the first
        // bitmap.
        SoftReference<Bitmap> imageData = null;
        // A cache hit ignores imageBitmap, width and height entirely.
        Bitmap _Bitmap = getImageCacheBitmap(baseActivity, cacheBitmapKey);
        if (_Bitmap != null)
            return _Bitmap;

        // There is no fallback here; whatever drawableToBitmap returns or throws goes straight
        // back to the caller.
        Bitmap bitmap = z012ImageUtil.drawableToBitmap(imageBitmap, width, height);
        imageData = new SoftReference<Bitmap>(bitmap);
        // The reference is stored even if its referent is null; the next lookup then reports a
        // miss and converts again, overwriting this entry.
        baseActivity.imageCache.put(cacheBitmapKey, imageData);
        // The local bitmap variable still holds the image strongly, so get() here returns exactly
        // what was just made.
        _Bitmap = imageData.get();

        return _Bitmap;
    }

    /**
     * Decodes a file by path with width and height 0 and caches it under the bare path.
     * getHttpImageBitmap uses it both for disk-cached downloads and for a caller-supplied
     * defaultImagePath.
     */
    public Bitmap getImageBitmap(z012BaseActivity baseActivity, String imageLocalPath) {

        SoftReference<Bitmap> imageData = null;
        // The key is the path alone, so it never matches the entries made by getImageRealBitmap or
        // getImageScaleBitmap for the same file, whose keys add a mode word and the sizes.
        Bitmap _Bitmap = getImageCacheBitmap(baseActivity, imageLocalPath);
        if (_Bitmap != null)
            return _Bitmap;

        // If decoding throws, the reference holds the fallback image, and that fallback is what
        // gets cached under this path.
        imageData = createScaleBitmapByDecodeFile(baseActivity, imageLocalPath, 0, 0);
        // Replaces any earlier entry for this path whose bitmap was cleared or recycled.
        baseActivity.imageCache.put(imageLocalPath, imageData);
        _Bitmap = imageData.get();

        return _Bitmap;
    }

    /**
     * Decodes base64Str and caches it under cacheKey, a key the caller chooses; the fallback
     * lookups call it with the MD5 of the embedded string as the key.
     */
    public Bitmap getImageBitmap(z012BaseActivity baseActivity, String cacheKey, String base64Str) {

        SoftReference<Bitmap> imageData = null;
        // On a hit, base64Str is not decoded at all, so reusing a key with different data returns
        // the old image.
        Bitmap _Bitmap = getImageCacheBitmap(baseActivity, cacheKey);
        if (_Bitmap != null)
            return _Bitmap;

        // A decode exception yields the fallback bitmap, which is then also stored under cacheKey.
        imageData = createBitmapByBase64(baseActivity, base64Str);
        baseActivity.imageCache.put(cacheKey, imageData);
        _Bitmap = imageData.get();

        return _Bitmap;
    }

    /**
     * The central lookup for every loader here. It returns null in three cases: the key is absent,
     * the soft reference was cleared by the collector, or the bitmap was recycled by
     * releaseCurrActivityImageBitmap. Callers treat all three as a miss and rebuild the entry.
     */
    public Bitmap getImageCacheBitmap(z012BaseActivity baseActivity, String cacheKey) {

        // containsKey is checked first, so an absent key returns null without reading any
        // reference.
        if (baseActivity.imageCache.containsKey(cacheKey)) {

            SoftReference<Bitmap> bitmapReference = baseActivity.imageCache.get(cacheKey);
            // Once read into a local, the bitmap is held strongly and cannot be cleared between
            // the checks and the return.
            Bitmap bitmap = bitmapReference.get();
            // A recycled bitmap can no longer be drawn, so it is reported as a miss and the caller
            // decodes a fresh one.
            if (bitmapReference.get() == null || bitmap.isRecycled())
                return null;
            else
                return bitmap;

        }

        // Reached only when the key is not in the map.
        return null;
    }

    /**
     * Loads a file through the real-size decoder at width by height. The cache key joins the path,
     * the word "real" and both numbers with no separator: path "/a.png" with width 100 and height
     * 50 gives "/a.pngreal10050".
     */
    public Bitmap getImageRealBitmap(z012BaseActivity baseActivity, String imageLocalPath, int width, int height) {

        SoftReference<Bitmap> imageData = null;
        Bitmap _Bitmap = getImageCacheBitmap(baseActivity, imageLocalPath + "real" + width + height);
        if (_Bitmap != null)
            return _Bitmap;

        // On an exception, the fallback image comes back, and it is then stored under this sized
        // key as well.
        imageData = createRealBitmapByDecodeFile(baseActivity, imageLocalPath, width, height);
        // The key is rebuilt with the same expression as in the lookup above; both must stay
        // identical, or every call would miss.
        baseActivity.imageCache.put(imageLocalPath + "real" + width + height, imageData);
        _Bitmap = imageData.get();

        return _Bitmap;
    }

    /**
     * Same as getImageRealBitmap, but through the scale decoder and with the word "scale":
     * "/a.png", 100, 50 gives "/a.pngscale10050", so real and scaled results for one file and size
     * are kept apart.
     */
    public Bitmap getImageScaleBitmap(z012BaseActivity baseActivity, String imageLocalPath, int width, int height) {

        SoftReference<Bitmap> imageData = null;
        Bitmap _Bitmap = getImageCacheBitmap(baseActivity, imageLocalPath + "scale" + width + height);
        if (_Bitmap != null)
            return _Bitmap;

        imageData = createScaleBitmapByDecodeFile(baseActivity, imageLocalPath, width, height);
        // Must use the same key expression as the lookup above, for the same reason as in
        // getImageRealBitmap.
        baseActivity.imageCache.put(imageLocalPath + "scale" + width + height, imageData);
        _Bitmap = imageData.get();

        return _Bitmap;
    }

    /**
     * Recycles every bitmap in baseActivity.imageCache and then empties the map. A view still
     * showing one of those bitmaps will fail to draw it once it is recycled, so this belongs after
     * the activity's views stop using them.
     */
    public void releaseCurrActivityImageBitmap(z012BaseActivity baseActivity) {

        Map<String, SoftReference<Bitmap>> imageCache = baseActivity.imageCache;
        // An empty map returns at once, without recycling anything or requesting a collection.
        int imageCacheSize = imageCache.size();

        if (imageCache == null || imageCacheSize <= 0)
            return;

        // recycleImageBitmap only reads the map, so walking entrySet while calling it leaves the
        // map unchanged; removal waits for the clear below.
        for (Map.Entry<String, SoftReference<Bitmap>> refBitmap : imageCache.entrySet()) {
            // Each key is recycled in turn, and each call also requests a collection.
            recycleImageBitmap(baseActivity, refBitmap.getKey());
        }

        // Clearing afterwards drops the recycled entries, so later loads rebuild them instead of
        // finding recycled bitmaps behind the keys.
        imageCache.clear();
    }

}
