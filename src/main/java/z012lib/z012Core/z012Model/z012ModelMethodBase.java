package z012lib.z012Core.z012Model;

import java.util.HashMap;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;

/**
 * 对象方法基类
 * 
 */
public abstract class z012ModelMethodBase {
	/**
	 * A text without any information
	 */
	public static String NullResult="";
	
	/**
	 * 获取参数值
	 * @param parameters 参数字典
	 * @param parameterName 参数名称
	 * @return 参数值
	 */
	protected String GetPara(HashMap<String,String> parameters,String parameterName){
		// A null dictionary and a missing name both give an empty string, so a caller cannot tell
		// an absent parameter from an empty one.
		if (parameters==null) return "";
		if (!parameters.containsKey(parameterName)) return "";
		return parameters.get(parameterName);
	}
	
	/**
	 * 获得方法描述
	 * 
	 * @return 方法描述
	 */
	public abstract String getMethodDesc();

	/**
	 * 获得方法名称
	 * 
	 * @return 方法名称
	 */
	public abstract String getMethodName();

	/**
	 *  获得方法返回类型是否为JSon
	 * @return 是否JSon方法
	 */
	public Boolean IsJsonResult(){
		// By default a method returns plain text and runs synchronously, and subclasses may
		// override both.
		return false;
	}
	
	/**
	 *  获得方法是否异步
	 * @return 是否异步方法
	 */
	public Boolean IsAsync(){
		return false;
	}
	
	/**
	 * 调用方法
	 * @param se 脚本解释器
	 * @param arguments 参数
	 * @param extra 其它信息
	 * @param invokeResult 调用结果对象
	 * @throws Exception
	 */
	public abstract void InvokeMethod(z012IScriptEnv se, z012JsonNode arguments,
			String extra, z012InvokeResult invokeResult) throws Exception;
}
