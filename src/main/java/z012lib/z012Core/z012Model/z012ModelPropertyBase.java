/*
 * Stores one string property of a model together with its category, description, default value,
 * read-only flag, type and an optional binding name. SetPropertyValue skips unchanged values and
 * asks the owning model's OnPropertyChanging hook before it stores a value and calls
 * OnPropertyChanged. setPropertyValue adds a read-only check in front of that path, while
 * ModifyPropertyValueDirectly bypasses both hooks and the check. SetValueFromDesign reads a
 * leading "@" as a binding name, and SetJsonNodeValue converts the stored text to JSON according
 * to propertyType. The static GetTemplateContent loads a template file and returns its RootView
 * section as text.
 */
package z012lib.z012Core.z012Model;

import z012lib.z012Core.z012App.z012AppEnvTools;
import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012MyTools;

/**
 * 对象属性基类
 * 
 */
public class z012ModelPropertyBase {

	/**
	 * 状态:绑定名称
	 */
	protected String bindingName;

	/**
	 * 属性值
	 */
	private String propertyValue;

	/**
	 * 所属类型实例
	 */
	private z012ModelBase currentModel;

	/**
	 * 分类
	 */
	private String category;

	/**
	 * 默认值
	 */
	private String defaultValue;

	/**
	 * 属性描述
	 */
	private String propertyDesc;

	/**
	 * 属性名称
	 */
	private String propertyName;

	/**
	 * 是否只读
	 */
	private boolean isReadonly;

	/**
	 * 属性类型
	 */
	private String propertyType;

	/**
	 * 属性基类
	 * 
	 * @param currentModel
	 *            所属类型实例
	 * @param category
	 *            分类
	 * @param propertyName
	 *            属性名
	 * @param propertyDesc
	 *            属性描述
	 * @param defaultValue
	 *            默认值
	 * @param isReadonly
	 *            是否只读
	 * @param propertyType
	 *            属性类型
	 * @throws Exception
	 */
	public z012ModelPropertyBase(z012ModelBase currentModel, String category,
			String propertyName, String propertyDesc, String defaultValue,
			boolean isReadonly, String propertyType) throws Exception {
		// The owner is needed because SetPropertyValue calls its change hooks. propertyValue
		// starts as null.
		this.currentModel = currentModel;

		this.propertyName = propertyName;
		this.propertyDesc = propertyDesc;
		this.defaultValue = defaultValue;
		this.isReadonly = isReadonly;
		this.category = category;
		this.propertyType = propertyType;
	}

	/**
	 * 获得模板内容
	 * 
	 * @param templateName
	 *            模板名称
	 * @param currentViewUI
	 *            当前页面
	 */
	public static String GetTemplateContent(String templateName,
			z012Page currentViewUI) throws Exception {
		String content = "";
		if (templateName.startsWith("pagefile://")) {
			content =  z012AppEnvTools.ReadFile(
					currentViewUI.getScriptEnv(), templateName
							.substring("pagefile://".length()));
		} else if (templateName.startsWith("data://")
				|| templateName.startsWith("tempdata://")) {
			content = z012IO.Instance.ReadUTF8File(z012IO.Instance
					.GetDataFileFullPath(templateName, currentViewUI
							.getScriptEnv().getCurrentApplet(), false));
		} else {
			content =  z012AppEnvTools.ReadFile(
					currentViewUI.getScriptEnv(), templateName);
		}

		if (content == "") {
			throw new Exception("文件路径不正确");
		}

		z012JsonValue jsonValue = new z012JsonValue();
		jsonValue.LoadDataFromText(content);
		// Only the "RootView" child of the loaded JSON is returned. A file without one yields "".
		z012JsonNode jsonNode = jsonValue.GetNode().GetOneNode("RootView");
		if (jsonNode != null) {
			return jsonNode.ExportToText(false);
		}
		return "";
	}

	/**
	 * 修改属性值
	 * 
	 * @param newValue
	 *            属性值
	 */
	public void ModifyPropertyValueDirectly(String newValue) {
		// Reference-equal values are skipped. Otherwise a null new value always counts as a
		// change, and for example an old "a" and a new "a" are equal and skipped.
		if (newValue != propertyValue
				&& (newValue == null || !newValue.equals(propertyValue))) {
			propertyValue = newValue;
		}
	}

	/**
	 * 将当前属性值赋值给Json节点
	 * 
	 * @param valueNode
	 *            Json值节点
	 */
	public void SetJsonNodeValue(z012JsonValue valueNode) {
		if (this.getPropertyType() == null) {
			valueNode.SetText(propertyValue);
		} else {
			if (this.getPropertyType().equals("boolean")) {
				// A non-empty value is true only if it is exactly "true", so "TRUE" gives false.
				// An empty or null value falls back to the default text compared with "true".
				if (propertyValue != null && propertyValue.length() > 0) {
					valueNode.SetBoolean(propertyValue.equals("true"));
				} else {
					valueNode.SetBoolean(this.getDefaultValue().equals("true"));
				}
			} else if (this.getPropertyType().equals("integer")) {
				// The default is parsed with 0 as the fallback, and that parsed default is passed
				// as the second argument when the stored value is parsed.
				int defaultValueInt = z012MyTools.Instance.StrToInt(
						this.getDefaultValue(), 0);
				if (propertyValue != null && propertyValue.length() > 0) {
					int newValueInt = z012MyTools.Instance.StrToInt(
							propertyValue, defaultValueInt);
					valueNode.SetInteger(newValueInt);
				} else {
					valueNode.SetInteger(defaultValueInt);
				}
			} else {
				valueNode.SetText(propertyValue);
			}
		}
	}

	/**
	 * 设置属性值
	 * 
	 * @param newValue
	 *            新值
	 * @throws Exception
	 */
	public void SetPropertyValue(String newValue) throws Exception {

		if (newValue != propertyValue
				&& (newValue == null || !newValue.equals(propertyValue))) {
			// If the owner's hook returns false, the value stays as it is and no changed
			// notification is sent.
			if (this.currentModel.OnPropertyChanging(this.getPropertyName(),
					propertyValue, newValue)) {
				propertyValue = newValue;

				this.currentModel.OnPropertyChanged(this.getPropertyName(),
						propertyValue);
			}
		}

	}

	/**
	 * 设计值
	 * 
	 * @param designValue
	 *            设计值
	 */
	public void SetValueFromDesign(String designValue) throws Exception {
		// "@name" sets the binding to "name" and clears the value to "". A bare "@" removes the
		// binding, and any other text removes the binding and is stored literally. No read-only
		// check is made on this path.
		if (designValue.startsWith("@")) {

			if (designValue.length() > 1) {
				this.setBindingName(designValue.substring(1));
			} else {
				this.setBindingName(null);
			}
			this.SetPropertyValue("");
		} else {
			this.setBindingName(null);
			this.SetPropertyValue(designValue);
		}
	}

	public String getBindingName() {
		return bindingName;
	}

	public String getCategory() {
		return category;
	}

	public z012ModelBase getCurrentModel() {
		return currentModel;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getPropertyDesc() {
		return propertyDesc;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public boolean isReadonly() {
		return isReadonly;
	}

	/**
	 * 更新绑定后参与绑定的对象也更新
	 * 
	 * @param bindingName
	 */
	public void setBindingName(String bindingName) {
		this.bindingName = bindingName;

		// Only view models track bound properties, so setting a name registers this property there
		// and setting null unregisters it.
		if (this.currentModel instanceof z012ViewBaseModel) {
			z012ViewBaseModel viewBaseModel = (z012ViewBaseModel) this.currentModel;
			if (this.bindingName == null) {
				viewBaseModel.RemoveBindingPropertity(this);
			} else {
				viewBaseModel.AddBindingPropertity(this);
			}
		}
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCurrentModel(z012ModelBase currentModel) {
		this.currentModel = currentModel;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setPropertyDesc(String propertyDesc) {
		this.propertyDesc = propertyDesc;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public void setPropertyValue(String propertyValue) throws Exception {
		// Only this lowercase setter enforces read-only. The uppercase SetPropertyValue and
		// ModifyPropertyValueDirectly do not.
		if (isReadonly) {
			throw new Exception(this.propertyName + "为只读属性，不允许修改");
		}
		SetPropertyValue(propertyValue);
	}

	public void setReadonly(boolean isReadonly) {
		this.isReadonly = isReadonly;
	}

}
