/*
 * Holds one JSON object as named values, keeping two views of the same z012JsonValue instances: a
 * map keyed by name (lower-cased when CaseSensitive is false) for lookup, and a list that keeps
 * insertion order for output. Typed getters go through GetOneValue and fall back to the caller's
 * default when the name is absent. Typed setters update an existing value in place, or else create
 * one and register it through SetOneValue, which keeps map and list in step. LoadDataFromStream
 * fills the node from an org.json JSONObject, and ExportToStream writes it back through a
 * JSONStringer using each value's own export.
 */
package z012lib.z012Core.z012ConfigData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class z012JsonNode {
    /**
     * 是否区分大小写
     */
    public boolean CaseSensitive = true;
    /**
     * 参数列表
     */
    private Map<String, z012JsonValue> dictValues = new HashMap<String, z012JsonValue>();
    /**
     * 为了保持写入时的顺序，用List保存value，导出时就可以按顺序
     */
    private List<z012JsonValue> listValues = new ArrayList<z012JsonValue>();

    /**
     * 输出当前配置为json字符串
     * @throws Exception
     */
    public void ExportToStream(JSONStringer jsonText) throws Exception {

		// Opens the object on the caller's stringer, so the stringer must be at a point where a
		// value is allowed, such as fresh or just after a key.
		jsonText.object();

		// Walks the list rather than the map so keys come out in the order they were first added;
		// a replaced entry keeps its old slot. Each key is the name stored by SetOneValue, in the
		// casing of the call that stored that value.
		for (z012JsonValue val : this.listValues) {
			jsonText.key(val.getNodeName());
			// A child node recurses back into this method through the value's node branch, and
			// arrays recurse element by element.
			val.ExportToStream(jsonText);
		}

		jsonText.endObject();
	}

    /**
	 * 把此节点的内容按json格式输出
	 * @param IsPrettyPrint 是否需要Json格式调整成易读样式（当前未使用）
	 * @return 字符串
	 * @throws Exception
	 */
	public String ExportToText(boolean IsPrettyPrint) throws Exception {
		// Wraps this node in a temporary value so that z012JsonValue.ExportToText supplies a fresh
		// JSONStringer and the node branch opens the object.
		z012JsonValue rootValue = new z012JsonValue();
		rootValue.SetNode(this);
		return rootValue.ExportToText(IsPrettyPrint);
	}

    /**
     * 获取所有参数列表
     *
     * @return z012ValueNode 列表
     */
    public List<z012JsonValue> GetAllValues() {
        // Returns the live list in export order, not a copy; adding to it does not register the
        // name in the lookup map.
        return this.listValues;
    }

    /**
     * 获取一个数组对象（z012JsonValue的数组）
     *
     * @param attName 参数名称
     * @return z012JsonValue 列表，如果没有，返回null
     */
    public List<z012JsonValue> GetOneArray(String attName) {
        z012JsonValue value = this.GetOneValue(attName);
        // Null both when the name is absent and when the value holds another type, since GetArray
        // returns null unless the type is ArrayValue.
        return (value == null) ? null : value.GetArray();
    }

    /**
     * 获取一个bool类型的参数，如果没有这个参数，则返回默认值
     *
     * @param attName      参数名称
     * @param defaultValue 默认值
     * @return bool值，默认值
     */
    public boolean GetOneBoolean(String attName, boolean defaultValue)
            throws Exception {
        z012JsonValue objValue = this.GetOneValue(attName);
        // A missing name gives defaultValue directly; a present value converts by its own rules
        // and may still fall back, e.g. text "TRUE" with default false gives false because only
        // the exact text "true" counts.
        return (objValue != null) ? objValue.GetBoolean(defaultValue)
                : defaultValue;
    }

    /**
     * 获取一个浮点数格式的返回值,如果没有此参数，则返回默认值
     *
     * @param attName      参数名称
     * @param defaultValue 默认值
     * @return double 值
     */
    public double GetOneFloat(String attName, double defaultValue) throws Exception {
        z012JsonValue objValue = this.GetOneValue(attName);
        // Conversion is done by GetFloat, which throws for an unrecognised value type; an integer
        // 3 comes back as 3.0.
        return (objValue != null) ? objValue.GetFloat(defaultValue)
                : defaultValue;
    }

    /**
     * 获取一个整型格式的返回值
     *
     * @param attName         参数名称
     * @param DefaultValueInt 默认值
     * @return 整型值
     */
    public int GetOneInteger(String attName, int DefaultValueInt) throws Exception {
        z012JsonValue objValue = this.GetOneValue(attName);
        // A float 2.9 comes back as 2 because GetInteger casts and drops the fraction.
        return (objValue != null) ? objValue.GetInteger(DefaultValueInt)
                : DefaultValueInt;
    }

    /**
     * 获取一个Json节点的返回值(子节点)
     *
     * @param attName
     * @return z012JsonNode
     */
    public z012JsonNode GetOneNode(String attName) {
        z012JsonValue objValue = this.GetOneValue(attName);
        // Returns null for an absent name or for any value that is not a node.
        return (objValue == null) ? null : objValue.GetNode();
    }

    /**
     * 获取一个Node数组（z012JsonNode的数组），如果不存在此节点，则返回null
     *
     * @param attName 参数名称
     * @return z012JsonNode 数组
     */
    public List<z012JsonNode> GetOneNodeArray(String attName) {
        List<z012JsonValue> objarty = this.GetOneArray(attName);
        if (objarty == null) {
            return null;
        } else {
            // Builds a new list and drops elements that are not nodes, so [{...}, "x", {...}]
            // gives two nodes; an array with no node elements gives an empty list, not null.
            List<z012JsonNode> listret = new ArrayList<z012JsonNode>();
            for (z012JsonValue val : objarty) {
                z012JsonNode node = val.GetNode();
                if (node != null) {
                    listret.add(node);
                }
            }
            return listret;
        }
    }

    /**
     * 获取一个文本格式的返回值
     *
     * @param attName      参数名称
     * @param defaultValue 默认值
     * @return 文本返回值
     */
    public String GetOneText(String attName, String defaultValue)
            throws Exception {
        z012JsonValue objValue = this.GetOneValue(attName);
        return (objValue != null) ? objValue.GetText(defaultValue)
                : defaultValue;
    }

    /**
     * 获取一个字符串数组，如果参数主体不是z012JsonNodeValue数组，则返回null
     *
     * @param attName 参数名称
     * @return 字符串数组
     */
    public List<String> GetOneTextArray(String attName) throws Exception {
        List<z012JsonValue> objarty = this.GetOneArray(attName);
        if (objarty == null) {
            return null;
        } else {
            List<String> list = new ArrayList<String>();
            for (z012JsonValue val : objarty) {
                // Each element converts through GetText with a null default, so numbers and
                // booleans become their text (1 gives "1", true gives "true") and child nodes
                // become JSON text; only elements whose text comes out null, such as a text value
                // holding null, are left out.
                String StrGet = val.GetText(null);
                if (StrGet != null) {
                    list.add(StrGet);
                }
            }
            return list;
        }
    }

    /**
     * 获取一个值
     *
     * @param attName 参数名称
     * @return z012ValueNode 实例
     */
    public z012JsonValue GetOneValue(String attName) {
        // With CaseSensitive false the name is lower-cased to match the keys SetOneValue stores,
        // so "Port" and "PORT" find the same entry.
        if (this.CaseSensitive == false) {
            attName = attName.toLowerCase();
        }
        if (this.dictValues.containsKey(attName) == false) {
            return null;
        } else {
            return this.dictValues.get(attName);
        }
    }

    
    /**
     * Copies every key of jsonobj into this node, each value converted recursively by
     * z012JsonValue.LoadDataFromeStream, which creates child nodes and arrays as needed.
     */
    public void LoadDataFromStream(JSONObject jsonobj) throws JSONException {

		// A null object is rejected with JSONException instead of producing an empty node.
		if (jsonobj == null) {
			throw new JSONException("配置文件的格式不正确，z012JsonConfigNode意外结束");
		}

		// Entries are added in the order keys() yields them, and that order becomes the export
		// order.
		Iterator<?> it = jsonobj.keys();

		while (it.hasNext()) {
			// 获取哈希表键
			String skey = it.next().toString();
			// 获取哈希表值
			Object sval = jsonobj.get(skey);

			z012JsonValue val = new z012JsonValue();
			val.LoadDataFromeStream(sval);

			// Goes through SetOneValue so the map and the ordered list both gain the entry; with
			// CaseSensitive false, keys differing only in case collapse into one entry, the later
			// replacing the earlier in its slot.
			this.SetOneValue(skey, val);
		}
	}

    /**
     * 设置一个数组对象（z012JsonValue的数组）
     *
     * @param attName   参数名称
     * @param arrayList 数组列表
     */
    public void SetOneArray(String attName,
                            List<z012JsonValue> arrayList) {
        // Reuses an existing value of any type and retypes it as an array, keeping its slot and
        // stored name; the list itself is stored, so later changes to arrayList show up in this
        // node.
        z012JsonValue val = this.GetOneValue(attName);
        if (val != null) {
            val.SetArray(arrayList);
        } else {
            val = new z012JsonValue();
            val.SetArray(arrayList);
            this.SetOneValue(attName, val);
        }
    }

    /**
     * 设置一个bool类型的参数
     *
     * @param attName 参数名称
     * @param val     bool值
     */
    public void SetOneBoolean(String attName, boolean val) {
        // Any holder of the value obtained from GetOneValue sees the change, since the same object
        // is retyped rather than replaced.
        z012JsonValue objValue = this.GetOneValue(attName);
        if (objValue != null) {
            objValue.SetBoolean(val);
        } else {
            objValue = new z012JsonValue();
            objValue.SetBoolean(val);
            this.SetOneValue(attName, objValue);
        }
    }

    /**
     * 设置一个浮点数格式的值
     *
     * @param attName           参数名称
     * @param SetDefaultValueDb 浮点值
     */
    public void SetOneFloat(String attName, double SetDefaultValueDb) {
        z012JsonValue objValue = this.GetOneValue(attName);
        if (objValue != null) {
            objValue.SetFloat(SetDefaultValueDb);
        } else {
            objValue = new z012JsonValue();
            objValue.SetFloat(SetDefaultValueDb);
            this.SetOneValue(attName, objValue);
        }
    }

    /**
     * 设置一个整型格式的值
     *
     * @param attName         参数名称
     * @param DefaultValueInt 整型值
     */
    public void SetOneInteger(String attName, int DefaultValueInt) {
        z012JsonValue objValue = this.GetOneValue(attName);
        if (objValue != null) {
            objValue.SetInteger(DefaultValueInt);
        } else {
            objValue = new z012JsonValue();
            objValue.SetInteger(DefaultValueInt);
            this.SetOneValue(attName, objValue);
        }
    }

    /**
     * 设置一个Json节点的返回值(子节点)
     *
     * @param attName     参数名称
     * @param DefaultNode 等待被设置的节点
     */
    public void SetOneNode(String attName, z012JsonNode DefaultNode) throws Exception {
        // Compares identity, so passing this node itself throws before anything is changed.
        if (DefaultNode == this) {
            throw new Exception("设置Json时，发生递归");
        }
        z012JsonValue objValue = this.GetOneValue(attName);
        if (objValue != null) {
            objValue.SetNode(DefaultNode);
        } else {
            objValue = new z012JsonValue();
            objValue.SetNode(DefaultNode);
            this.SetOneValue(attName, objValue);
        }
    }

    /**
     * 设置一个Node数组（z012JsonNode的数组）
     *
     * @param attName 参数名称
     * @param arrNode 等待被设置的子节点数组
     */
    public void SetOneNodeArray(String attName, List<z012JsonNode> arrNode) {
        // Wraps each node in a new value, then stores the wrapper list through SetOneArray,
        // replacing whatever the name held.
        List<z012JsonValue> al = new ArrayList<z012JsonValue>();
        for (z012JsonNode n : arrNode) {
            z012JsonValue v = new z012JsonValue();
            v.SetNode(n);
            al.add(v);
        }
        this.SetOneArray(attName, al);
    }

    /**
     * 设置一个文本格式的返回值
     *
     * @param attName           参数名称
     * @param SetDefaultValueStr 默认值
     */
    public void SetOneText(String attName, String SetDefaultValueStr) {
        // Updating in place keeps the original name casing: with CaseSensitive false,
        // SetOneText("Name", "a") then SetOneText("NAME", "b") still exports the key as "Name".
        z012JsonValue objValue = this.GetOneValue(attName);
        if (objValue != null) {
            objValue.SetText(SetDefaultValueStr);
        } else {
            objValue = new z012JsonValue();
            objValue.SetText(SetDefaultValueStr);
            this.SetOneValue(attName, objValue);
        }
    }

    /**
     * 设置一个字符串数组
     *
     * @param attName        参数名称
     * @param GetDefaultArry 字符串数组
     */
    public void SetOneTextArray(String attName, List<String> GetDefaultArry) {
        // Each string, null included, becomes its own text value; a null string exports as "" but
        // is dropped again by GetOneTextArray.
        List<z012JsonValue> al = new ArrayList<z012JsonValue>();
        for (String StrGet : GetDefaultArry) {
            z012JsonValue val = new z012JsonValue();
            val.SetText(StrGet);
            al.add(val);
        }
        this.SetOneArray(attName, al);
    }

    /**
     * 设置一个值（参数）
     *
     * @param attName              参数名称
     * @param val
     */
    public void SetOneValue(String attName, z012JsonValue val) {

        String newName;

        // The original attName is kept as the node name for export, while the lower-cased form
        // serves only as the map key.
        if (this.CaseSensitive == false) {
            newName = attName.toLowerCase();
        } else {
            newName = attName;
        }

        // A new name is appended to the end of the list, which fixes its export position.
        if (this.dictValues.containsKey(newName) == false) {
            val.setNodeName(attName);
            this.listValues.add(val);
            this.dictValues.put(newName, val);
        } else {
            // 在原位置替换，保持导出顺序与查找结果一致
            z012JsonValue oldVal = this.dictValues.get(newName);
            // indexOf finds the old object in the list, and the new value takes that slot so
            // export order is kept, e.g. keys a, b, c with b replaced still export as a, b, c.
            int index = this.listValues.indexOf(oldVal);
            val.setNodeName(attName);
            if (index >= 0) {
                this.listValues.set(index, val);
            } else {
                // Appends when the old object is not found in the list, so the map entry still has
                // a listed value to export.
                this.listValues.add(val);
            }
            this.dictValues.put(newName, val);
        }
    }
}
