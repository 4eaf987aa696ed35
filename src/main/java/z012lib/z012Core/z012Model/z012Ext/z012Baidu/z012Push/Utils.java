package z012lib.z012Core.z012Model.z012Ext.z012Baidu.z012Push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送绑定状态与清单中的meta-data
 */
public class Utils {
	private static final String PREFERENCES = "z012push_preferences";

	public static boolean hasBind(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("bind_flag", false);
	}

	public static void setBind(Context context, boolean flag) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("bind_flag", flag).commit();
	}

	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
