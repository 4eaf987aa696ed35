package z012lib.z012Core.z012Model.z012ModelDefine.z012Algorithm;

import java.security.MessageDigest;

/**
 * MD5摘要（小写十六进制）
 */
public class z012MD5Utils {
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
