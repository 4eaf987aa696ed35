package z012lib.z012Tools;

/**
 * 常量
 */
public class z012AndroidConstantValue {
	/**
	 * 内嵌base64图片数据的前缀（小写）
	 */
	public static final String BASE64_FLAG = "base64:";
}
