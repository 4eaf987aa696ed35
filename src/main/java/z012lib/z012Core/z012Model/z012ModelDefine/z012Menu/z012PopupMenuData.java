/*
 * Holds the state of one show call, shared between the option menu and its adapter: the parsed
 * items, the longest item name length, the script callback name, and the result object that a row
 * click fills in before the callback runs.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Menu;

import java.util.List;

import z012lib.z012Core.z012Model.z012InvokeResult;

class z012PopupMenuData{
	private int length;
	private List<z012PopupMenuItem> items;
	//回调侦听函数
	private String onCallBack; 
	//所有处理结果保存在这个json里面
	private z012InvokeResult jsonResult;
	public List<z012PopupMenuItem> getItems() {
		return items;
	}
	public z012InvokeResult getJsonResult() {
		return jsonResult;
	}
	public int getLength() {
		return length;
	}
	public String getOnCallBack() {
		return onCallBack;
	}
	public void setItems(List<z012PopupMenuItem> items) {
		this.items = items;
	}
	public void setJsonResult(z012InvokeResult jsonResult) {
		this.jsonResult = jsonResult;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setOnCallBack(String onCallBack) {
		this.onCallBack = onCallBack;
	}
}
