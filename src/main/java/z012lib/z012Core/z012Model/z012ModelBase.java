package z012lib.z012Core.z012Model;

import java.util.HashMap;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;

/**
 * z012Model基础抽象类
 * 
 */
public abstract class z012ModelBase {

	/**
	 * 字典：方法
	 */
	public HashMap<String, z012ModelMethodBase> dictMethods;

	/**
	 * 字典：属性
	 */
	public HashMap<String, z012ModelPropertyBase> dictProperties;

	/**
	 * 字典：事件
	 */
	public HashMap<String, z012ModelEventBase> dictEvents;
	
	/**
	 * 唯一主键
	 */
	private String uniqueKey;
	
	/**
	 * 父对象
	 */
	private z012ModelBase parentViewModel;
	
	/**
	 * 构建方法
	 * @throws Exception
	 */
	protected z012ModelBase() throws Exception {
		dictMethods=new HashMap<String, z012ModelMethodBase>();
		dictProperties=new HashMap<String, z012ModelPropertyBase>();
		dictEvents=new HashMap<String, z012ModelEventBase>();
	}

	/**
	 * 注销时调用
	 */
	public void Dispose(){
		// The instance is unregistered first, so GetInstance with this key returns null from here
		// on. The dictionaries are emptied after that, so later lookups by name throw "not
		// defined".
		z012ModelContainer.Instance.UnRegisterInsrtance(this.uniqueKey);
		
		//清空方法字典
		dictMethods.clear();
		//清空属性字典
		dictProperties.clear();
		//清空事件字典
		dictEvents.clear();
	}

	/**
	 * 触发事件
	 * @param eventID 事件ID
	 * @param invokeResult 调用结果
	 * @throws Exception
	 */
	public void FireEvent(String eventID,z012InvokeResult invokeResult) throws Exception{
		// An unknown event ID is an error here, while UnSubscibeEvent quietly ignores one.
		if (dictEvents.containsKey(eventID)){
			z012ModelEventBase eventBase = dictEvents.get(eventID);
			eventBase.FireEvent(invokeResult);
		}else{
			throw new Exception(GetModelName() + "中未定义事件:" + eventID);
		}
	}

	/**
	 * 触发一个文本事件
	 * 
	 * @param eventID
	 *            事件ID
	 * @param data
	 *            文本数据
	 * @throws Exception
	 */
	public void FireTextEvent(String eventID, String data) throws Exception {
		z012InvokeResult invokeResult=new z012InvokeResult();
		invokeResult.SetResultText(data);
		FireEvent(eventID, invokeResult);
	}
	
	/**
	 * 获取子对象
	 * @param objectName 对象名称
	 * @return 对象实例
	 * @throws Exception
	 */
	public z012ModelBase GetChildModel(String objectName) throws Exception {
		// A model without children keeps this default, which always throws.
		throw new Exception(GetModelName() + "中无法获得其子对象");
	}
	
	/**
	 * 获得对象描述
	 */
	public abstract String GetModelDesc();

	/**
	 * 获得类型实例
	 * 
	 * @return 模型实例
	 */
	public abstract z012ModelBase GetModelInstance(z012IScriptEnv se,
			String address, String extraData) throws Exception;

	/**
	 * 获得对象名称
	 */
	public abstract String GetModelName();
	
	/**
	 * 获得父对象
	 * @return 父对象实例
	 * @throws Exception
	 */
	public z012ModelBase GetParentModel() throws Exception {
		// A model without a parent keeps this default, which always throws.
		throw new Exception(GetModelName() + "中无法获得其父对象");
	}

	/**
	 * 获得属性的最新实时值
	 * @param propertyName 属性名
	 * @param se 脚本解析器
	 * @return 属性实时值
	 */
	public String GetPropertyValue(String propertyName, z012IScriptEnv se) {
		// An unknown property name reads as an empty string, while the setters throw for the same
		// name.
		if (!dictProperties.containsKey(propertyName)) {
			return "";
		}
		return dictProperties.get(propertyName).getPropertyValue();
	}
	
	/**
	 * 调用指定方法
	 * @param methodName 方法名
	 * @param paras 参数
	 * @param se 脚本解析器
	 * @param extra 其它信息
	 * @param invokeResult 调用结果
	 * @throws Exception
	 */
	public void InvokeMethod(String methodName,z012JsonNode paras, z012IScriptEnv se,String extra, z012InvokeResult invokeResult) throws Exception {
		if (dictMethods.containsKey(methodName)) {
			z012ModelMethodBase modelMethodBase = dictMethods.get(methodName);
			modelMethodBase.InvokeMethod(se,paras, extra,invokeResult);
		}else{
			throw new Exception(GetModelName() + "中未定义方法:" + methodName);
		}
	}
	
	/**
	 * 修改属性值
	 * @param propertyName 属性名称
	 * @param value 属性值
	 * @param se 脚本解析器
	 * @throws Exception
	 */
	public void ModifyPropertyValueDirectly(String propertyName, String value,
			z012IScriptEnv se) throws Exception {

		if (dictProperties.containsKey(propertyName)) {
			z012ModelPropertyBase modelPropertyBase = dictProperties
					.get(propertyName);

			modelPropertyBase.ModifyPropertyValueDirectly(value);

		} else {
			throw new Exception(GetModelName() + "中未定义属性:" + propertyName);
		}
	}

	/**
	 * 初始化
	 */
	public void OnInit() throws Exception {
		// Every model registers these three read-only text properties. A subclass that registers
		// any of these names again gets a duplicate error, and SetBasePropertiesValue fills them
		// in.
		RegistProperty(new z012ModelPropertyBase(this, "对象类型", "type",
				"类型ID", "", true, "text"));

		RegistProperty(new z012ModelPropertyBase(this, "对象类型", "typedesc",
				"类型描述", "", true, "text"));
		
		RegistProperty(new z012ModelPropertyBase(this, "基本属性", "address",
				"对象在运行时的内部地址", "", true, "text"));

	}

	/**
	 * 属性已改变后触发此事件
	 * @param propertyName 属性名
	 * @param newValue 新值
	 * @throws Exception
	 */
	public void OnPropertyChanged(String propertyName, String newValue) throws Exception {
		
	}

	/**
	 * 正在改变属性值时触发此事件
	 * @param propertyName 属性名
	 * @param oldValue 旧值
	 * @param newValue 新值
	 * @return 是否允许改变
	 * @throws Exception
	 */
	public boolean OnPropertyChanging(String propertyName, String oldValue,
			String newValue) throws Exception {
		return true;
	}

	/**
	 * 注册事件
	 * @param eventBase 事件基础类
	 * @throws Exception
	 */
	protected void RegistEvent(z012ModelEventBase eventBase) throws Exception {
		// A duplicate ID throws before anything is stored.
		String eventID=eventBase.getEventID();
		if (dictEvents.containsKey(eventID)) {
			throw new Exception(GetModelName() + "重复注册事件:" + eventBase.getEventID());
		}
		dictEvents.put(eventID, eventBase);
		// Each event also gets a writable property of type "Event" named by its ID. An event ID
		// that equals an existing property name throws here, after the event is already stored.
		RegistProperty(new z012ModelPropertyBase(this, "事件定义", eventBase
				.getEventID(), "事件-" + eventBase.getEventName(), "", false,
				"Event"));
	}

	/**
	 * 注册方法
	 * @param methodBase 方法基类
	 * @throws Exception
	 */
	protected void RegistMethod(z012ModelMethodBase methodBase)
			throws Exception {
		String methodName=methodBase.getMethodName();
		if (dictMethods.containsKey(methodName)) {
			throw new Exception(GetModelName() + "重复注册方法:"
					+ methodBase.getMethodName());
		}
		dictMethods.put(methodName, methodBase);
	}

	/**
	 * 注册属性
	 * @param propertyBase 属性基类
	 * @throws Exception
	 */
	protected void RegistProperty(z012ModelPropertyBase propertyBase)
			throws Exception {
		String propertyName=propertyBase.getPropertyName();
		if (dictProperties.containsKey(propertyName)) {
			throw new Exception(GetModelName() + "重复注册属性:"
					+ propertyBase.getPropertyName());
		}
		dictProperties.put(propertyName, propertyBase);
	}

	/**
	 * 给基本层次的属性赋值
	 * @throws Exception
	 */
	protected void SetBasePropertiesValue() throws Exception {
		// Passing false goes through SetPropertyValue, which skips the read-only check these three
		// properties would fail but still runs the change hooks. getUniqueKey also registers this
		// instance in the container on first use.
		SetPropertyValue("type", this.GetModelName(), null, false);
		SetPropertyValue("typedesc", this.GetModelDesc(), null, false);
		SetPropertyValue("address", this.getUniqueKey(), null, false);
	}

	/**
	 * 设置属性的默认值
	 * 
	 * @param propertyName
	 *            属性名称
	 * @param value
	 *            值
	 * @throws Exception
	 */
	public void SetPropertyDefaultValue(String propertyName, String value)
			throws Exception {
		if (dictProperties.containsKey(propertyName)) {
			z012ModelPropertyBase modelPropertyBase = dictProperties
					.get(propertyName);
			modelPropertyBase.setDefaultValue(value);
		} else {
			throw new Exception(GetModelName() + "中未定义属性:" + propertyName);
		}
	}

	/**
	 * 设置属性值
	 * @param propertyName 属性名
	 * @param value 属性值
	 * @param se 脚本解释器
	 * @param fromDesign 是否检查只读
	 * @throws Exception
	 */
	public void SetPropertyValue(String propertyName, String value,
			z012IScriptEnv se, boolean fromDesign) throws Exception {

		if (dictProperties.containsKey(propertyName)) {
			z012ModelPropertyBase modelPropertyBase = dictProperties
					.get(propertyName);
			// With true, the value passes the read-only check and a read-only property throws.
			// With false, it is written directly, but the change hooks still run.
			if (fromDesign) {
				modelPropertyBase.setPropertyValue(value);
			} else {
				modelPropertyBase.SetPropertyValue(value);
			}
		} else {
			throw new Exception(GetModelName() + "中未定义属性:" + propertyName);
		}
	}

	/**
	 * 从设计设置属性值
	 * @param propertyName
	 * @param value
	 * @param se
	 * @throws Exception
	 */
	public void SetPropertyValueFromDesignNode(String propertyName,
			String value, z012IScriptEnv se, boolean fromDesign) throws Exception {

		// fromDesign is not used here. A value starting with "@" sets a binding instead of a
		// value.
		if (dictProperties.containsKey(propertyName)) {
			z012ModelPropertyBase modelPropertyBase = dictProperties
					.get(propertyName);
			modelPropertyBase.SetValueFromDesign(value);
		} else {
			throw new Exception(GetModelName() + "中未定义属性:" + propertyName);
		}
	}

	/**
	 * 设置多个属性的值
	 * @param propertyNode 属性对象存储图
	 * @param se 解释器
	 * @throws Exception
	 */
	public void SetPropertyValues(z012JsonValue propertyNode, z012IScriptEnv se)
			throws Exception {
		// A null value, a non-object node or a null value list leaves every property untouched.
		// A name that is not registered throws partway through, and entries handled before it
		// stay changed.
		if (propertyNode == null) return;
		z012JsonNode pNode=propertyNode.GetNode();
		if (pNode==null) return;
		List<z012JsonValue> fps=pNode.GetAllValues();
		if (fps==null) return;
		for(z012JsonValue fp:fps){
			String propName = fp.getNodeName();
			if (propName!=null){
				if (dictProperties.containsKey(propName)) {
					String propValue=fp.GetText("");
					z012ModelPropertyBase modelPropertyBase = dictProperties
							.get(propName);
					modelPropertyBase.setPropertyValue(propValue);
				} else {
					throw new Exception(GetModelName() + "中未定义属性:" + propName);
				}
			}
		}
	}
	
	/**
	 * 订阅事件
	 * @param eventID 事件ID
	 * @param callBack 回调任务
	 * @throws Exception
	 */
	public void SubscibeEvent(String eventID, z012CallBackTask callBack)
			throws Exception {
		if (dictEvents.containsKey(eventID)) {
			z012ModelEventBase modelEventBase = dictEvents.get(eventID);
			// The subscriber is stamped with this model's key, which registers the model in the
			// container if it had no key yet.
			callBack.SourceAddress=this.getUniqueKey();
			modelEventBase.SubscibeEvent(callBack);
		} else {
			throw new Exception(GetModelName() + "中未定义事件:" + eventID);
		}
	}

	/**
	 * 反订阅事件
	 * @param eventID 事件ID
	 * @param key 类型ID
	 * @param se 脚本解释器
	 * @throws Exception
	 */
	public void UnSubscibeEvent(String eventID, String key, z012IScriptEnv se)
			throws Exception {
		// An unknown event ID is silently ignored. key is not used, because removal goes by script
		// environment.
		if (dictEvents.containsKey(eventID)) {
			z012ModelEventBase modelEventBase = dictEvents.get(eventID);
			modelEventBase.UnsubscibeEvent(key, se);
		}
	}

	public z012ModelBase getParentViewModel() {
		return parentViewModel;
	}

	public String getUniqueKey() {
		// The key is made lazily from hashCode and registered in the container on first request.
		// After Dispose, this object keeps the same key, but the key is no longer registered.
		if (uniqueKey==null){
			this.uniqueKey=""+this.hashCode();
			z012ModelContainer.Instance.RegisterInsrtance(this.uniqueKey, this);
		}
		return uniqueKey;
	}

	public void setParentViewModel(z012ModelBase parentViewModel) {
		this.parentViewModel = parentViewModel;
	}
}
