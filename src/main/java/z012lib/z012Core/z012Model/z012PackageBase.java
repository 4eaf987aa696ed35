package z012lib.z012Core.z012Model;

/**
 * 模型包基类：Init中注册包内的模型与视图
 */
public abstract class z012PackageBase {
	public abstract void Init() throws Exception;
}
