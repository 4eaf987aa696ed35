/*
 * Wraps View.postOnAnimation, which needs Jelly Bean (API 16), so callers can run a Runnable on
 * the next animation frame.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView.custom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	
	public static void postOnAnimation(View view, Runnable runnable){
		view.postOnAnimation(runnable);
	}

}
