package z012lib.z012RunTime;

import android.content.Intent;

/**
 * 接收页面的onActivityResult
 */
public interface ActivityResultListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
