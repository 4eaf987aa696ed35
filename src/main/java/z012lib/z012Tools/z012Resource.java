package z012lib.z012Tools;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;

/**
 * 按名称查找本应用的资源ID
 */
public class z012Resource {
	public int getIdentifier(String name, String defType) {
		return z012MyAndoridTools.getRid(z012Application.Instance.getAppContext(), name, defType);
	}
}
