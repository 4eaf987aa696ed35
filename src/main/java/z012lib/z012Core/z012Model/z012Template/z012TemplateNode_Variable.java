/*
 * Template node that looks up its stored name in the current JSON object. An empty name, a null
 * object or a missing value yields an empty string, never null.
 */
package z012lib.z012Core.z012Model.z012Template;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;

/**
 * 变量文本的模板节点内容
 * 
 */
public class z012TemplateNode_Variable extends z012TemplateNodeBase
{
	public z012TemplateNode_Variable(String varName)
	{
		NodeData = varName;
	}

	@Override
	public String GetText(z012IScriptEnv env, z012JsonNode jsonObj) throws Exception
	{
		String resultText = null;
		if (NodeData != null && NodeData.length() > 0)
		{
			if (jsonObj != null)
			{
				// The null default lets a missing key fall through to the empty-string case below.
				resultText = jsonObj.GetOneText(NodeData, null);
			}
			if (resultText == null)
			{
				resultText = "";
			}
		}
		else
		{
			resultText = "";
		}
		return resultText;
	}

}
