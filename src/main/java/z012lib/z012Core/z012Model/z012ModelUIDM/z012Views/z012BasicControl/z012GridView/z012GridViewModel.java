/*
 * Exposes a grid view as a scriptable model with a template, column and row counts, and delete,
 * move and looping flags. It also provides binddata, adddata and edit methods and six touch and
 * removal events. A static prototype Instance makes per-page models through GetViewInstance.
 * OnInstanceInit builds a z012GridViewView and sets its defaults, and OnPropertyChanging then
 * pushes each property change into that view. The public On* methods fire the events registered in
 * OnInit under the same names.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012GridView;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelData.z012ModelData_Array;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

public class z012GridViewModel extends z012ViewBaseModel{

	private z012GridViewView internalView;
	
	/**
	 * Prototype built once at class load with no page, node or parent; a constructor failure is
	 * only printed and leaves Instance null.
	 */
	public static z012GridViewModel Instance;
	static{
		try{
			Instance = new z012GridViewModel();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private z012GridViewModel() throws Exception{
		super(null,null,null);
	}
	
	
	public z012GridViewModel(z012Page parentpage,z012JsonNode nd,z012ModelBase parentModel) throws Exception{
		super(parentpage, nd, parentModel);
	}

	
	@Override
	public String GetModelDesc() {
		return "Grid视图";
	}

	@Override
	public String GetModelName() {
		return "GridView";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page parentpage,z012JsonNode nd,z012ModelBase parentModel) throws Exception {
		// Each call returns a new model bound to the given page, node and parent.
		return new z012GridViewModel(parentpage,nd,parentModel);
	}

	
	@Override
	public void LoadModelNode(z012JsonNode nd) throws Exception{
		super.LoadModelNode(nd);
	}
	
	

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		//注册属性
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "viewtemplate", "视图项模版", "", false, "richtext"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "columncount", "列数", "", false, "integer"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "rowcount", "行数", "", false, "integer"));
		// allowdel and allowmove default to false in this registration, while OnInstanceInit sets
		// allowdel to true for each live instance.
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "allowdel", "是否可删除", "false", false, "boolean"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "allowmove", "是否可移动", "false", false, "boolean"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "looping", "循环", "", false, "boolean"));
		//注册方法
		this.RegistMethod(new BindViewData(this));
		this.RegistMethod(new AddData(this));
		this.RegistMethod(new EditItem(this));
		
		//注册事件
		this.RegistEvent(new z012ModelEventBase("onitemremoved", "Grid项删除事件"));
		this.RegistEvent(new z012ModelEventBase("ontouched", "Grid项点击事件"));
		this.RegistEvent(new z012ModelEventBase("ontouchdown", "Grid项点击按下时触发"));
		this.RegistEvent(new z012ModelEventBase("ontouchup", "Grid项点击离开时触发"));
		this.RegistEvent(new z012ModelEventBase("ontouchcancel", "取消按下操作"));
		this.RegistEvent(new z012ModelEventBase("onlongtouch", "Grid长按事件"));
	}
	
	class EditItem extends z012ModelMethodBase{

		public EditItem(z012GridViewModel z012gridviewmodel) {
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode nd, String relObjectName,
				z012InvokeResult res) throws Exception {
			// Delegates straight to the view; the call node is not read.
			internalView.editItem();
		}

		@Override
		public String getMethodDesc() {
			return "编辑";
		}

		@Override
		public String getMethodName() {
			return "edit";
		}
		
		
	}
	
	class AddData extends z012ModelMethodBase{

		public AddData(z012GridViewModel z012gridviewmodel) {
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode nd, String relObjectName,
				z012InvokeResult res) throws Exception {
			// Passes the "data" array from the call node directly to the view to be added.
			internalView.addItems(nd.GetOneArray("data"));
		}

		@Override
		public String getMethodDesc() {
			return "增加数据";
		}

		@Override
		public String getMethodName() {
			return "adddata";
		}
		
		
	}
	
	class BindViewData extends z012ModelMethodBase{

		public BindViewData(z012GridViewModel z012gridviewmodel) {
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode nd, String relObjectName,
				z012InvokeResult res) throws Exception {
			// Binding is skipped while the loaded template is empty, so binddata called before
			// viewtemplate is set does nothing.
			if(internalView._viewTemplate.length()>0){
				// The array is routed through z012ModelData_Array, and the view receives whatever
				// getResultData returns.
				z012ModelData_Array modeData = new z012ModelData_Array();
				modeData.setResultData(nd.GetOneArray("data"));
				internalView.bindGridItemDatas(modeData.getResultData());
			}
		}

		@Override
		public String getMethodDesc() {
			return "绑定数据";
		}

		@Override
		public String getMethodName() {
			return "binddata";
		}
		
		
	}
	
	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// The view must exist before the defaults are applied, because OnPropertyChanging ignores
		// changes while internalView is null. The defaults give a 3 by 3 grid with deletion
		// allowed and looping off.
		internalView = new z012GridViewView(this);
		currentView = internalView;
		this.SetPropertyValue("columncount", "3", null, false);
		this.SetPropertyValue("rowcount", "3", null, false);
		this.SetPropertyValue("allowdel", "true", null, false);
		this.SetPropertyValue("looping", "false", null, false);
	}

	
	/**
	 * OnItemRemoved, OnTouched, OnTouchdown and OnTouchup forward the caller's result to
	 * FireEvent.
	 */
	public void OnItemRemoved(z012InvokeResult invokeRes) throws Exception{
		this.FireEvent("onitemremoved", invokeRes);
	}
	
	public void OnTouched(z012InvokeResult invokeRes) throws Exception{
		this.FireEvent("ontouched", invokeRes);
	}
	
	public void OnTouchdown(z012InvokeResult invokeRes) throws Exception{
		this.FireEvent("ontouchdown", invokeRes);
	}
	
	public void OnTouchup(z012InvokeResult invokeRes) throws Exception{
		this.FireEvent("ontouchup", invokeRes);
	}
	
	/**
	 * OnTouchCancel and onLongTouch fire their events with a null result, so handlers get no item
	 * data.
	 */
	public void OnTouchCancel() throws Exception{
		this.FireEvent("ontouchcancel", null);
	}
	
	public void onLongTouch() throws Exception{
		this.FireEvent("onlongtouch", null);
	}
	
	@Override
	public boolean OnPropertyChanging(String name, String oldValue, String newValue)
			throws Exception {
		super.OnPropertyChanging(name, oldValue, newValue);
		if(internalView == null){
			return true;
		}
		if(name.equals("width")){
			if(newValue != null && !newValue.equals("") && !newValue.equals("*")){
				this.currentView.SetViewWidth(Integer.parseInt(newValue));
			}
		}
		else if(name.equals("height")){
			if(newValue != null && !newValue.equals("") && !newValue.equals("*")){
				this.currentView.SetViewHeight(Integer.parseInt(newValue));
			}
		}
		else if(name.equals("viewtemplate")){
			// Trims the property text and resolves it into template content through
			// GetTemplateContent against the current page. The result is stored in the field that
			// binddata checks.
			this.internalView._viewTemplate = z012ModelPropertyBase.GetTemplateContent(newValue.trim(), this.currentPage);
		}
		else if(name.equals("columncount")){
			if(newValue!=null&&!newValue.equals("")){
				// Integer.valueOf parses the count, so "4" sets four columns; resetRowsOrColumns
				// is then called so the view takes up the new value. Non-numeric text throws
				// NumberFormatException.
				this.internalView.mNumColumns = Integer.valueOf(newValue);
				this.internalView.resetRowsOrColumns();
			}
		}
		else if(name.equals("rowcount")){
			if(newValue!=null&&!newValue.equals("")){
				// Same pattern as columncount, for the number of rows.
				this.internalView.mNumRows = Integer.valueOf(newValue);
				this.internalView.resetRowsOrColumns();
			}
		}
		else if(name.equals("allowdel")){
			// Only the exact lowercase text "true" enables deletion; null, "TRUE" or any other
			// text disables it.
			this.internalView.setAllowDel("true".equals(newValue));
  		}
		else if(name.equals("looping")){
			// Boolean.parseBoolean accepts "true" in any letter case, unlike the allowdel check
			// above, and treats null as false.
			this.internalView.setLooping(Boolean.parseBoolean(newValue));
 		}
		return true;
	}
	
	
	
}
