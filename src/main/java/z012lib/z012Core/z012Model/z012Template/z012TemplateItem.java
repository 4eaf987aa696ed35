/*
 * Splits a template text into an ordered list of constant and variable nodes, cutting at each
 * "@name" token, then renders that list once for every JSON object in an array data set.
 * LoadFromText builds the node list that GetResult walks, so it must be called first; until then
 * every rendered entry is an empty string.
 */
package z012lib.z012Core.z012Model.z012Template;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012ModelData.z012ModelData_Array;
import z012lib.z012Tools.z012MyMatch;
import z012lib.z012Tools.z012MyRegex;

/**
 * 模板项目对象，每个模板项目对每个json节点内的数据节点按模板进行文字处理
 * 
 */
public class z012TemplateItem
{
	// 模板项目的正则匹配
	private z012MyRegex regTemplateItem = new z012MyRegex("@([\\w_]+)");
	// 普通文本内容和变量内容节点
	private List<z012TemplateNodeBase> templateNodes = new ArrayList<z012TemplateNodeBase>();

	/**
	 * 得到本模板项目处理每个json节点之后得到的数据内容列表
	 * 
	 * @param env
	 * @param jsonDs
	 * @return
	 * @throws Exception
	 */
	public List<String> GetResult(z012IScriptEnv env, z012ModelData_Array jsonDs) throws Exception
	{
		List<String> resultList = new ArrayList<String>();
		if (jsonDs != null)
		{
			// A null data set gives an empty list, and entries whose GetNode() is null are
			// skipped, so the result can be shorter than the input array.
			for (z012JsonValue jv : jsonDs.getResultData())
			{
				z012JsonNode jsonObj = jv.GetNode();
				if (jsonObj != null)
				{
					StringBuilder sb = new StringBuilder();
					for (z012TemplateNodeBase node : templateNodes)
					{
						sb.append(node.GetText(env, jsonObj));
					}
					resultList.add(sb.toString());
				}
			}
		}
		return resultList;
	}

	/**
	 * 加载模板内容
	 * 
	 * @param templateText
	 */
	public void LoadFromText(String templateText)
	{
		// Clearing first makes each load replace the previous template rather than append to it.
		templateNodes.clear();
		if (templateText != null)
		{
			int pos = 0;
			z012MyMatch m = regTemplateItem.match(templateText);
			while (m.isSuccess())
			{
				// For "Hi @name!" the first match is at index 3, so the constant "Hi " is emitted,
				// then the variable "name". Then pos becomes 3 + 5 = 8 and the tail "!" is added
				// after the loop. An "@" not followed by a word character never matches and stays
				// inside constant text.
				if (pos < m.getIndex())
				{
					templateNodes.add(new z012TemplateNode_Const(templateText.substring(pos, m.getIndex())));
				}
				templateNodes.add(new z012TemplateNode_Variable(m.getGroupValue(1)));
				pos = m.getIndex() + m.getValue().length();
				m.nextMatch();
			}
			if (pos < templateText.length())
			{
				templateNodes.add(new z012TemplateNode_Const(templateText.substring(pos, templateText.length())));
			}
		}
	}
}
