/*
 * A horizontally scrolling container model that holds at most one child view model. LoadModelNode
 * parses the first entry of the "views" array through the view container, stores it in
 * listCurrenttView and hands it to z012HScrollViewView for display. OnInit registers two boolean
 * properties (allowrebound, isshowbar) and two script methods (toleft, toright), and
 * OnPropertyChanging passes width, height and those two flags on to the native scroll control.
 * ReDrawView places each child at its own x/y, recomputes its size and re-adds the current child's
 * real view. The static Instance is built through the private constructor with null page, node and
 * parent.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012HScrollView;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewContainer;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyTools;

public class z012HScrollViewModel extends z012ViewBaseModel {
	/**
	 * Created in the static block; if construction throws, the stack trace is printed and Instance
	 * stays null.
	 */
	public static z012HScrollViewModel Instance;

	static {
		try {
			Instance=new z012HScrollViewModel();
		} catch (Exception e) {
			e.printStackTrace();
			}
	}
	
	
	/*内部布局控件对象*/
	private z012HScrollViewView internalView;
	/**
	 * Child parsed in LoadModelNode; when parsing succeeds it is also added to listCurrenttView.
	 */
	private z012ViewBaseModel _childViewModel;
	/*当前控件内嵌的控件对象*/
	public ArrayList<z012ModelBase> listCurrenttView;
	
	/**
	 * Returns the first list entry, or null when the list is empty; the cast assumes every entry
	 * is a view model.
	 */
	public z012ViewBaseModel getCurrentViewModel(){
		return listCurrenttView.size()<=0?null:(z012ViewBaseModel)listCurrenttView.get(0);
	}
	
	/**
	 * Clears the list first, so it holds at most one entry afterwards; passing null leaves it
	 * empty.
	 */
	public void setCurrentViewModel(z012ViewBaseModel currentView){
		listCurrenttView.clear();
		if(currentView!=null) listCurrenttView.add(currentView);
	}
	
	
	private z012HScrollViewModel() throws Exception {
		super(null, null, null);
		
	}

	public z012HScrollViewModel(z012Page currentPage,
			z012JsonNode viewsObjects, z012ModelBase currentParent) throws Exception {
		super(currentPage, viewsObjects, currentParent);
	}

	@Override
	public int AllowChildModelCount() {		
		// One child is allowed, which matches LoadModelNode parsing only views.get(0).
		return 1;
	}

	@Override
	public ArrayList<z012ModelBase> GetAllChildModel() {		
		// Returns the live list itself, so callers that change it also change what ReDrawView lays
		// out.
		return listCurrenttView;
	}

	@Override
	public String GetModelDesc() {
		return "水平滚动视图";
	}

	@Override
	public String GetModelName() {
		return "HScrollView";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page currentPage,
			z012JsonNode viewsObjects, z012ModelBase currentParent)
			throws Exception {
		return new z012HScrollViewModel(currentPage,viewsObjects,currentParent);
	}

	@Override
	public void LoadModelNode(z012JsonNode viewsObjects) throws Exception {
		super.LoadModelNode(viewsObjects);
		// Only the first node in "views" is used and further entries are ignored; a missing or
		// empty array leaves the view with no child.
		List<z012JsonNode> views=viewsObjects.GetOneNodeArray("views");
		if(views!=null && views.size()>0){
			this._childViewModel=z012ViewContainer.Instance.ParseView(getCurrentPage(), views.get(0), this);
			if(this._childViewModel!=null){
				// Needs listCurrenttView and internalView to have been created in OnInstanceInit;
				// if either is still null, this line or the next throws NullPointerException.
				listCurrenttView.add(this._childViewModel);
				internalView.ShowView(this._childViewModel);
			}
		}
	}

	@Override
	public void OnInit() throws Exception {		
		super.OnInit();
		// Defaults are "false" for allowrebound and "true" for isshowbar, both typed boolean.
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "allowrebound", 
				"是否支持滚动到头的反弹效果", "false", false,"boolean"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "isshowbar", 
				"是否支持显示滚动条效果", "true", false,"boolean"));
		this.RegistMethod(new ScrollToLeft(this));
		this.RegistMethod(new ScrollToRight(this));
	}

	@Override
	public void OnInstanceInit() throws Exception {		
		super.OnInstanceInit();	
		// Creates the child list and the native view, and points currentView at it so width and
		// height changes reach this scroll control.
		listCurrenttView=new ArrayList<z012ModelBase>();
		internalView=new z012HScrollViewView(this);
		this.currentView=internalView;
	}

	@Override
	public boolean OnPropertyChanging(String propertyName, String oldValue,
			String newValue) throws Exception {
		super.OnPropertyChanging(propertyName, oldValue, newValue);
		// While internalView is null, every change is accepted without touching the view.
		if(internalView!=null){
			if(propertyName.equals("width")){//宽
				// An empty value or "*" sets no fixed width; any other value must parse as an
				// integer, so "320" sets 320 while "320px" makes parseInt throw
				// NumberFormatException.
				if(newValue!=null && !newValue.equals("") && !newValue.equals("*")) 
					currentView.SetViewWidth(Integer.parseInt(newValue));				
			}else if(propertyName.equals("height")){//高
				if(newValue!=null && !newValue.equals("") && !newValue.equals("*")) 
					currentView.SetViewHeight(Integer.parseInt(newValue));
			}else if(propertyName.equals("allowrebound")){//滚动到头是否允许反弹效果
				// Only the exact string "true" enables rebound; null, "TRUE" or anything else
				// disables it.
				if(newValue!=null && newValue.equals("true")){			
					internalView.Controls.setAllowRebound(true);
				}else{			
					internalView.Controls.setAllowRebound(false);
				}
			}else if(propertyName.equals("isshowbar")){//是否支持显示滚动条效果
				if(newValue!=null && newValue.equals("true")){			
					internalView.Controls.setHorizontalScrollBarEnabled(true);
				}else{			
					internalView.Controls.setHorizontalScrollBarEnabled(false);
				}
				
			}
		}		
		// Always returns true, whatever the super call returned, so no change is vetoed here.
		return true;
	}

	@Override
	public void ReDrawView() {		
		super.ReDrawView();
		// With no current child, the old views are removed and nothing is added.
		if(listCurrenttView!=null){
			this.internalView.Controls.removeAllViews();
			for(int i=0;i<listCurrenttView.size();i++){
				z012ViewBaseModel current=((z012ViewBaseModel)listCurrenttView.get(i));
				// The child's position comes from its own x and y properties, with 0 passed to
				// StrToInt as the fallback.
				int x=z012MyTools.Instance.StrToInt(current.GetPropertyValue("x",null), 0);
				int y=z012MyTools.Instance.StrToInt(current.GetPropertyValue("y",null), 0);				
				current.RealTop=y;
				current.RealLeft=x;				
				// Height and width are recomputed before the child redraws itself.
				current.ComputeHeight();
				current.ComputeWidth();
				current.ReDrawView();				
			}	
			// All views were removed above, so the current child's real view is added back exactly
			// once here.
			if(getCurrentViewModel()!=null) this.internalView.Controls.addView(getCurrentViewModel().GetView().GetRealView());
		}
	}
	
	class ScrollToLeft extends z012ModelMethodBase{
		private z012HScrollViewModel _model;
		public ScrollToLeft(z012HScrollViewModel model){
			_model=model;
		}
		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode currentMethod,
				String callBackName, z012InvokeResult invokeResult)
				throws Exception {
			// Scrolls first and then runs the script callback; a callback failure is logged and
			// not rethrown, while an exception from the scroll itself still propagates.
			_model.internalView.scrollToLeft();
			try {
				z012CallBackTask callBackTask=new z012CallBackTask(env, callBackName);
				callBackTask.InvokeMethod(invokeResult);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ScrollViewModel scrollToTop\n", e);
			}
		}

		@Override
		public String getMethodDesc() {			
			return "滚动到左边";
		}

		@Override
		public String getMethodName() {			
			// Name that scripts use to call this method.
			return "toleft";
		}
		
	}
	
	class ScrollToRight extends z012ModelMethodBase{
		private z012HScrollViewModel _model;
		public ScrollToRight(z012HScrollViewModel model){
			_model=model;
		}
		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode currentMethod,
				String callBackName, z012InvokeResult invokeResult)
				throws Exception {
			// Same order as toleft: scroll, then run the callback, with callback errors only
			// logged.
			_model.internalView.scrollToRight();
			try {
				z012CallBackTask callBackTask=new z012CallBackTask(env, callBackName);
				callBackTask.InvokeMethod(invokeResult);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ScrollViewModel scrollToBottom\n", e);
			}	
		}

		@Override
		public String getMethodDesc() {			
			return "滚动到右边";
		}

		@Override
		public String getMethodName() {			
			return "toright";
		}
		
	}
}
