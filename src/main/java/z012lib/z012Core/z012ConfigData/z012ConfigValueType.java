package z012lib.z012Core.z012ConfigData;

/**
 * 配置值的类型
 */
public enum z012ConfigValueType {
	Boolean, TextValue, IntegerValue, FloatValue, NodeValue, ArrayValue
}
