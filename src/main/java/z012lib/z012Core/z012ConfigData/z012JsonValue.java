/*
 * Holds a single JSON value as a tagged union: ValueType says which of the boolean, float,
 * integer, text, node or array fields is current. Each Set method switches the type and fills that
 * one field while leaving the others as they were. The Get methods convert from whatever the
 * current type is, falling back to a caller's default where no conversion applies.
 * LoadDataFromeStream builds the value from org.json objects, recursing through z012JsonNode for
 * objects and through new values for array elements, and ExportToStream writes it back the same
 * way; a fresh value is text holding null.
 */
package z012lib.z012Core.z012ConfigData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import z012lib.z012Tools.z012MyTools;

public class z012JsonValue {

    /**
     * 节点名称
     */
    private String NodeName;
    /**
     * 当前在配置文件中的类型
     */
    private z012ConfigValueType ValueType = z012ConfigValueType.TextValue;
    /**
     * 布尔类型的值
     */
    private boolean BooleanValue;
    /**
     * 浮点数类型的值
     */
    private double FloatValue;
    /**
     * 整型数的值
     */
    private int IntegerValue;
    /**
     * 文本类型的值
     */
    private String TextValue;
    /**
     * 子节点的值
     */
    private z012JsonNode NodeValue;
    /**
     * 数组类型的子值
     */
    private List<z012JsonValue> ArrayValue;

    /**
	 * 把此节点的内容按json格式输出
	 *
	 * @throws Exception
	 */
	public void ExportToStream(JSONStringer jsonText) throws Exception {
		// Dispatches on ValueType; only the current field is written, so stale contents of other
		// fields never reach the output.
		if (this.ValueType == z012ConfigValueType.Boolean) {
			jsonText.value(this.BooleanValue);
		} else if (this.ValueType == z012ConfigValueType.TextValue) {
			// A null text, as in a fresh value, is written as an empty string so the stringer
			// always receives a value.
			jsonText.value((this.TextValue == null) ? "" : this.TextValue);
		} else if (this.ValueType == z012ConfigValueType.IntegerValue) {
			jsonText.value(this.IntegerValue);
		} else if (this.ValueType == z012ConfigValueType.FloatValue) {
			jsonText.value(this.FloatValue);
		} else if (this.ValueType == z012ConfigValueType.NodeValue) {
			// A node value writes a whole object through z012JsonNode.ExportToStream; a null node
			// writes nothing.
			if (this.NodeValue != null) {
				this.NodeValue.ExportToStream(jsonText);
			}
		} else if (this.ValueType == z012ConfigValueType.ArrayValue) {
			// The array brackets are written even when the list is null, giving [].
			jsonText.array();
			if (this.ArrayValue != null) {
				for (z012JsonValue val : this.ArrayValue) {
					val.ExportToStream(jsonText);
				}
			}
			jsonText.endArray();
		} else {
			// Any other type ends the export with an exception.
			throw new Exception("无效的ValueType节点类型：" + this.ValueType);
		}
	}

    /**
	 * 把此节点的内容按json格式输出
	 *
	 * @param IsPrettyPrint 是否需要Json格式调整成易读样式（当前未使用）
	 * @return 字符串
	 * @throws Exception
	 */
	public String ExportToText(boolean IsPrettyPrint) throws Exception {
		// Each call uses a new JSONStringer, so the result is one complete JSON text: a node gives
		// an object, a text value a quoted string.
		JSONStringer textWriter = new JSONStringer();
		this.ExportToStream(textWriter);
		return textWriter.toString();
	}

    /**
	 * 获取此节点的数组参数
	 *
	 * @return 数据列表
	 */
	public List<z012JsonValue> GetArray() {
		// Returns null when the current type is not an array, even if ArrayValue still holds an
		// earlier list.
		if (this.ValueType != z012ConfigValueType.ArrayValue) {
			return null;
		} else {
			return this.ArrayValue;
		}
	}

    /**
     * 以布尔值的形式获取
     *
     * @param DefaultValue 默认值
     * @return 布尔值
     *
     */
    public boolean GetBoolean(boolean DefaultValue) throws Exception {
        boolean ReturnValue;
        if (this.ValueType == z012ConfigValueType.Boolean) {
            ReturnValue = this.BooleanValue;
        } else if (this.ValueType == z012ConfigValueType.TextValue) {
            // Only the exact lowercase text "true" is recognised; anything else, including
            // "false", yields DefaultValue, so text "false" with default true returns true.
            if ((this.TextValue != null) && (this.TextValue.equals("true"))) {
                ReturnValue = true;
            } else {
                ReturnValue = DefaultValue;
            }
        } else if (this.ValueType == z012ConfigValueType.IntegerValue) {
            // Integers map zero to false and every other value to true, e.g. -1 gives true.
            if (this.IntegerValue == 0) {
                ReturnValue = false;
            } else {
                ReturnValue = true;
            }
        } else if (this.ValueType == z012ConfigValueType.FloatValue) {
            // 0.0 and -0.0 both compare equal to 0 and give false; NaN is not equal to 0 and gives
            // true.
            if (this.FloatValue == 0) {
                ReturnValue = false;
            } else {
                ReturnValue = true;
            }
        } else if (this.ValueType == z012ConfigValueType.NodeValue) {
            // Nodes and arrays have no boolean form and yield DefaultValue.
            ReturnValue = DefaultValue;
        } else if (this.ValueType == z012ConfigValueType.ArrayValue) {
            ReturnValue = DefaultValue;
        } else {
            ReturnValue = DefaultValue;
        }

        return ReturnValue;
    }

    /**
     * 以浮点值的形式获取
     *
     * @param DefaultValue 默认值
     * @return 浮点值
     *
     */
    public double GetFloat(double DefaultValue) throws Exception {
        double ReturnValue;

        if (this.ValueType == z012ConfigValueType.Boolean) {
            // true maps to 1 and false to 0.
            if (this.BooleanValue) {
                ReturnValue = 1;
            } else {
                ReturnValue = 0;
            }
        } else if (this.ValueType == z012ConfigValueType.TextValue) {
            if (this.TextValue == null) {
                ReturnValue = DefaultValue;
            } else {
                // Parsing is left to z012MyTools.StrToDouble, which receives the default to use.
                ReturnValue = z012MyTools.Instance.StrToDouble(this.TextValue, DefaultValue);
            }
        } else if (this.ValueType == z012ConfigValueType.IntegerValue) {
            ReturnValue = this.IntegerValue;
        } else if (this.ValueType == z012ConfigValueType.FloatValue) {
            ReturnValue = this.FloatValue;
        } else if (this.ValueType == z012ConfigValueType.NodeValue) {
            ReturnValue = DefaultValue;
        } else if (this.ValueType == z012ConfigValueType.ArrayValue) {
            ReturnValue = DefaultValue;
        } else {
            // Unlike GetBoolean and GetInteger, an unknown type throws here instead of returning
            // DefaultValue.
            throw new Exception("无效的ValueType节点类型：" + this.ValueType);
        }
        return ReturnValue;
    }

    /**
     * 以整型的形式返回
     *
     * @param DefaultValue 默认值
     * @return 返回整型值
     *
     */
    public int GetInteger(int DefaultValue) throws Exception {
        int ReturnValue;
        if (this.ValueType == z012ConfigValueType.Boolean) {
            if (this.BooleanValue) {
                ReturnValue = 1;
            } else {
                ReturnValue = 0;
            }
        } else if (this.ValueType == z012ConfigValueType.TextValue) {
            if (this.TextValue == null) {
                ReturnValue = DefaultValue;
            } else {
                // Text parsing is left to StrToInt; a long read by LoadDataFromeStream is stored
                // as text, so its integer form comes from here.
                ReturnValue = z012MyTools.Instance.StrToInt(this.TextValue, DefaultValue);
            }
        } else if (this.ValueType == z012ConfigValueType.IntegerValue) {
            ReturnValue = this.IntegerValue;
        } else if (this.ValueType == z012ConfigValueType.FloatValue) {
            // The cast truncates toward zero and saturates: 2.9 gives 2, -2.9 gives -2, 1e10 gives
            // Integer.MAX_VALUE and NaN gives 0.
            ReturnValue = (int) this.FloatValue;
        } else if (this.ValueType == z012ConfigValueType.NodeValue) {
            ReturnValue = DefaultValue;
        } else if (this.ValueType == z012ConfigValueType.ArrayValue) {
            ReturnValue = DefaultValue;
        } else {
            ReturnValue = DefaultValue;
        }
        return ReturnValue;
    }

    /**
     * 以Json节点的形式获取
     *
     * @return json节点
     */
    public z012JsonNode GetNode() {
        // Null for any non-node type, whatever NodeValue still holds.
        if (this.ValueType != z012ConfigValueType.NodeValue) {
            return null;
        } else {
            return this.NodeValue;
        }
    }

    /**
     * 以文本的形式获取
     *
     * @param DefaultValue 默认值
     * @return 文本值
     *
     */
    public String GetText(String DefaultValue) throws Exception {
        String ReturnValue;
        if (this.ValueType == z012ConfigValueType.Boolean) {
            if (this.BooleanValue) {
                ReturnValue = "true";
            } else {
                ReturnValue = "false";
            }
        } else if (this.ValueType == z012ConfigValueType.TextValue) {
            if (this.TextValue == null) {
                ReturnValue = DefaultValue;
            } else {
                ReturnValue = this.TextValue;
            }
        } else if (this.ValueType == z012ConfigValueType.IntegerValue) {
            // String.valueOf formats numbers, so a float 1 reads back as "1.0".
            ReturnValue = String.valueOf(this.IntegerValue);
        } else if (this.ValueType == z012ConfigValueType.FloatValue) {
            ReturnValue = String.valueOf(this.FloatValue);
        } else if (this.ValueType == z012ConfigValueType.NodeValue) {
            if (this.NodeValue != null) {
                // A node is returned as its compact JSON text, produced by exporting this value.
                ReturnValue = this.ExportToText(false);
            } else {
                ReturnValue = DefaultValue;
            }
        } else if (this.ValueType == z012ConfigValueType.ArrayValue) {
            if (this.ArrayValue == null) {
                ReturnValue = DefaultValue;
            } else {
                // 用逗号连接各元素的文本
                StringBuilder sbTemp = new StringBuilder();

                // Elements are joined with commas using their text with an empty default, so
                // nested arrays flatten, e.g. [1, [2, 3]] gives "1,2,3". The separator is added
                // only once the builder is non-empty, so ["", "a"] gives "a" while ["a", ""] gives
                // "a,".
                for (z012JsonValue val : this.ArrayValue) {
                    if (sbTemp.length() > 0) {
                        sbTemp.append(",");
                    }
                    sbTemp.append(val.GetText(""));
                }

                ReturnValue = sbTemp.toString();
            }
        } else {
            ReturnValue = DefaultValue;
        }
        return ReturnValue;
    }

    /**
	 * 从文本导入此节点的数据
	 *
	 * @param jsonText Json文本
	 * @throws JSONException
	 */
	public void LoadDataFromText(String jsonText) throws JSONException {
		// Null or blank text leaves the value unchanged; other text must parse as a JSON object,
		// or JSONObject throws JSONException.
		if (jsonText != null && jsonText.trim().length() > 0) {
			JSONObject jsonObj = new JSONObject(jsonText);
			LoadDataFromeStream(jsonObj);
		}
	}

    /**
	 * 把json节点导入数据
	 *
	 * @param jsonobj json内容
	 * @throws JSONException
	 */
	public void LoadDataFromeStream(Object jsonobj) throws JSONException {

		// Branches on the runtime type produced by org.json, replacing the current type through a
		// Set method. A Long is stored as decimal text because IntegerValue is an int, so
		// 10000000000 is kept intact as "10000000000". Any other object, such as JSONObject.NULL,
		// matches no branch and leaves the value as it was, which for a fresh value is null text
		// exported as "".
		if (jsonobj instanceof JSONObject) {
			// 对象

			z012JsonNode node = new z012JsonNode();
			// The child node loads its own keys, which calls back into this method for each nested
			// value.
			node.LoadDataFromStream((JSONObject) jsonobj);
			this.SetNode(node);

		} else if (jsonobj instanceof JSONArray) {
			// 对象数组
			List<z012JsonValue> list = new ArrayList<z012JsonValue>();

			JSONArray ary = (JSONArray) jsonobj;

			// Each element gets its own new value, loaded recursively, and list order matches
			// array order.
			for (int i = 0; i < ary.length(); i++) {
				Object sobj2 = ary.get(i);
				z012JsonValue newVal = new z012JsonValue();
				newVal.LoadDataFromeStream(sobj2);
				list.add(newVal);
			}
			// The array is set only after every element loads, so a failing element leaves this
			// value's type unchanged.
			this.SetArray(list);
		} else if (jsonobj instanceof Integer) {
			// 基础类型，自动检测类型并写入数据

			// 整型
			this.SetInteger((int) jsonobj);
		} else if (jsonobj instanceof Float) {
			// 单精度浮点
			this.SetFloat((float) jsonobj);
		} else if (jsonobj instanceof Double) {
			// 双精度浮点
			this.SetFloat((double) jsonobj);
		} else if (jsonobj instanceof Long) {
			// 长整型先转换成字符串处理
			this.SetText(((long) jsonobj) + "");
		} else if (jsonobj instanceof Boolean) {
			// 布尔型
			this.SetBoolean((boolean) jsonobj);
		} else if (jsonobj instanceof String) {
			// 字符串格式
			this.SetText((String) jsonobj);
		}
	}

    /**
     * 获取此节点名称
     */
    public String getNodeName() {
        // The name is set by z012JsonNode.SetOneValue and used as the key on export.
        return NodeName;
    }

    /**
     * 获取此节点类型
     */
    public z012ConfigValueType getValueType() {
        return ValueType;
    }

    /**
     * 设置此节点的数据类型为 数组 类型
     *
     * @param value 数组列表
     */
    public void SetArray(List<z012JsonValue> value) {
        // Stores the caller's list itself, so later changes to it appear in this value and in its
        // export.
        this.ValueType = z012ConfigValueType.ArrayValue;
        this.ArrayValue = value;
    }

    /**
	 * 以布尔值的形式保存
	 * @param DefaultValue 布尔值
	 */
	public void SetBoolean(boolean DefaultValue) {
		this.ValueType = z012ConfigValueType.Boolean;
		this.BooleanValue = DefaultValue;
	}

    /**
     * 以浮点值的形式保存
     */
    public void SetFloat(double DefaultValue) {
        // The previously current field keeps its content but is no longer read, since every getter
        // checks ValueType first.
        this.ValueType = z012ConfigValueType.FloatValue;
        this.FloatValue = DefaultValue;
    }

    /**
     * 以整型的形式保存
     */
    public void SetInteger(int DefaultValue) {
        this.ValueType = z012ConfigValueType.IntegerValue;
        this.IntegerValue = DefaultValue;
    }

    /**
     * 以子节点的形式保存
     *
     * @param value json子节点
     */
    public void SetNode(z012JsonNode value) {
        // A null node is accepted, and GetNode then returns null.
        this.ValueType = z012ConfigValueType.NodeValue;
        this.NodeValue = value;
    }

    /**
     * 以Node数组的形式保存
     *
     * @param value Node数组子节点
     */
    public void SetNodeArray(List<z012JsonNode> value) {
        // Each node is wrapped in a new value, so the array holds wrappers rather than the nodes
        // themselves.
        List<z012JsonValue> al = new ArrayList<z012JsonValue>();
        for (z012JsonNode n : value) {
            z012JsonValue v = new z012JsonValue();
            v.SetNode(n);
            al.add(v);
        }
        this.SetArray(al);
    }

    /**
     * 设置节点的文本值
     *
     * @param value 文本值
     */
    public void SetText(String value) {
        // A null string is allowed and reads back through GetText as the caller's default.
        this.ValueType = z012ConfigValueType.TextValue;
        this.TextValue = value;
    }

    /**
     * 以文本数组的形式保存
     *
     * @param value 文本数组
     */
    public void SetTextArray(List<String> value) {
        // Each string becomes its own text value, in list order.
        List<z012JsonValue> al = new ArrayList<z012JsonValue>();
        for (String s : value) {
            z012JsonValue v = new z012JsonValue();
            v.SetText(s);
            al.add(v);
        }
        this.SetArray(al);
    }

    /**
     * 设置节点的名称
     *
     * @param value 节点名称
     */
    public void setNodeName(String value) {
        this.NodeName = value;
    }
}
