package z012lib.z012Tools;

import android.graphics.Color;
import android.util.Base64;

/**
 * 文本转换工具：无法转换时返回默认值
 */
public class z012MyTools {
	public static z012MyTools Instance = new z012MyTools();

	public int StrToInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public long StrToLong(String value, long defaultValue) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public float StrToFloat(String value, float defaultValue) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public double StrToDouble(String value, double defaultValue) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 颜色文本：RRGGBB（不透明）或RRGGBBAA
	 */
	public int GetColorFromString(String value, int defaultValue) {
		try {
			String hex = value.trim();
			if (hex.startsWith("#")) hex = hex.substring(1);
			long rgba = Long.parseLong(hex, 16);
			if (hex.length() == 6) return (int) (0xff000000L | rgba);
			if (hex.length() == 8) return Color.argb((int) (rgba & 0xff), (int) (rgba >> 24) & 0xff, (int) (rgba >> 16) & 0xff, (int) (rgba >> 8) & 0xff);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public byte[] Base64Decode(String value, byte[] defaultValue) throws java.io.IOException {
		try {
			return Base64.decode(value, Base64.DEFAULT);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 截断到指定字符数，超出部分以...表示
	 */
	public String fTruncateChars(String value, int length) {
		if (value == null || value.length() <= length) return value;
		return value.substring(0, length) + "...";
	}
}
