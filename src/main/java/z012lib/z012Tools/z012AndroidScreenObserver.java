package z012lib.z012Tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕点亮与关闭
 */
public class z012AndroidScreenObserver {
	private final Context context;

	public z012AndroidScreenObserver(Context context) {
		this.context = context;
	}

	public void requestScreenStateUpdate(final z012AndroidScreenStateListener listener) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					listener.onScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					listener.onScreenOff();
				}
			}
		}, filter);
	}

	public interface z012AndroidScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}
}
