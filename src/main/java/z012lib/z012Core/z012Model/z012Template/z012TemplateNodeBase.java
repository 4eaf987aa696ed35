package z012lib.z012Core.z012Model.z012Template;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;

/**
 * 模板节点基类
 */
public abstract class z012TemplateNodeBase {
	public String NodeData;

	public abstract String GetText(z012IScriptEnv env, z012JsonNode jsonObj) throws Exception;
}
