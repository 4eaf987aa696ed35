/*
 * Template node that holds literal text and returns it unchanged for every JSON object, ignoring
 * the script environment.
 */
package z012lib.z012Core.z012Model.z012Template;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;

/**
 * 常量文本的模板节点内容
 * 
 */
public class z012TemplateNode_Const extends z012TemplateNodeBase
{
	public z012TemplateNode_Const(String constText)
	{
		NodeData = constText;
	}

	@Override
	public String GetText(z012IScriptEnv env, z012JsonNode jsonObj) throws Exception
	{
		return NodeData;
	}
}
