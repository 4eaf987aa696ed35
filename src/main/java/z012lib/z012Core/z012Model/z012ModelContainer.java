package z012lib.z012Core.z012Model;

import java.util.HashMap;

import z012lib.z012Core.z012Language.z012IScriptEnv;

/**
 * 对象模型容器类
 * 
 */
public class z012ModelContainer {
	/**
	 * 变量：单例
	 */
	public static z012ModelContainer Instance = new z012ModelContainer();

	/**
	 * 字典：模型
	 */
	public HashMap<String, z012ModelBase> dictModels;
	
	/**
	 * 字典：模型实例
	 */
	private HashMap<String, z012ModelBase> dictModelInstances;
	
	/**
	 * 构建方法
	 */
	private z012ModelContainer() {
		dictModels = new HashMap<String, z012ModelBase>();
		dictModelInstances= new HashMap<String, z012ModelBase>();
	}
	
	/**
	 * 获取指定Key对应的Model实例
	 * @param uniqueKey 唯一主键
	 * @return Model实例
	 */
	public z012ModelBase GetInstance(String uniqueKey){
		// A null or unknown key returns null rather than throwing.
		if (uniqueKey==null || !dictModelInstances.containsKey(uniqueKey)) return null;
		return dictModelInstances.get(uniqueKey);
	}

	/**
	 * 解析数据对象
	 * 
	 * @param se
	 *            脚本解释器
	 * @param objectName
	 *            对象类型名称
	 * @param address
	 *            地址
	 * @param param
	 *            参数
	 * @return 数据对象
	 * @throws Exception
	 */
	public z012ModelBase ParseModel(z012IScriptEnv se, String objectName,
			String address, String param) throws Exception {
		if (dictModels.containsKey(objectName)) {
			z012ModelBase model = dictModels.get(objectName);
			// dictModels holds one model per type name, and each parse asks that model for an
			// instance, passing address and param through.
			return model.GetModelInstance(se, address, param);
		} else {
			throw new Exception("无效类名称：" + objectName);
		}
	}
	
	/**
	 * 注册Model实例
	 * 
	 * @param uniqueKey
	 *            唯一主键
	 * @param modelValue
	 *            Model实例
	 */
	public void RegisterInsrtance(String uniqueKey, z012ModelBase modelValue) {
		// put replaces any model already registered under the same key.
		dictModelInstances.put(uniqueKey,  modelValue);
	}

	/**
	 * 注册模型
	 * 
	 * @param model
	 *            模型
	 * @throws Exception
	 */
	public void RegisterModel(z012ModelBase model) throws Exception {
		String typeName = model.GetModelName();
		// A null or empty type name is rejected. A second model with the same name throws and
		// leaves the first in place.
		if (typeName != null && typeName.length() > 0) {
			if (dictModels.containsKey(typeName)) {
				throw new Exception("重复注册类：" + typeName);
			} else {
				dictModels.put(typeName, model);
			}
		} else {
			throw new Exception("注册的类名称无效！");
		}
	}

	/**
	 * 取消注册Model
	 * @param uniqueKey 主键
	 */
	public void UnRegisterInsrtance(String uniqueKey){
		// A key that is unknown or already removed is ignored.
		dictModelInstances.remove(uniqueKey);
	}
	
}
