/*
 * Wraps a fragment view that has left, middle and right pages as a scriptable view model. A static
 * prototype Instance produces real models through GetViewInstance. OnInit registers five page and
 * width properties and the showleft and showright methods. OnInstanceInit then creates the
 * z012FragmentView, which OnPropertyChanging and both methods drive from then on. Property changes
 * made before that view exists are accepted but not applied.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012FragmentView;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

public class z012FragmentViewModel extends z012ViewBaseModel{

	private z012FragmentView internalView;
	
	/**
	 * Static, so a single value is shared by every instance of this model; it starts as null and
	 * returns to null whenever any instance is disposed.
	 */
	private static Boolean slideSwitch;

	protected Boolean isSlideSwitch() {
		return slideSwitch;
	}

	/**
	 * An instance method that writes the shared static field, so calling it on one model changes
	 * what isSlideSwitch reports for all of them.
	 */
	public void setFragmentSlideSwitch(boolean slide) {
		slideSwitch = slide;
	}
	
	/**
	 * Prototype built once at class load through the private constructor with no page, node or
	 * parent; if that constructor throws, the exception is only printed and Instance stays null.
	 */
	public static z012FragmentViewModel Instance;
	static{
		try{
			Instance = new z012FragmentViewModel();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private z012FragmentViewModel() throws Exception{
		super(null,null,null);
	}
	
	
	public z012FragmentViewModel(z012Page parentpage,z012JsonNode nd,z012ModelBase parentModel) throws Exception{
		super(parentpage, nd, parentModel);
	}

	@Override
	public void Dispose() {
		super.Dispose();
		// Runs after the base disposal and clears the shared switch, so isSlideSwitch yields null
		// for every instance until setFragmentSlideSwitch is called again.
		slideSwitch = null;
	}
	
	
	@Override
	public String GetModelDesc() {
		return "片段页面滑动视图";
	}

	@Override
	public String GetModelName() {
		return "FragmentView";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page parentpage,z012JsonNode nd,z012ModelBase parentModel) throws Exception {
		return new z012FragmentViewModel(parentpage,nd,parentModel);
	}

	
	@Override
	public void LoadModelNode(z012JsonNode nd) throws Exception{
		super.LoadModelNode(nd);
	}
	
	

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		//注册属性
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "leftpage", "左边页面", "", false, "richtext"));
		// leftwidth and rightwidth are typed integer because OnPropertyChanging parses their text
		// with Integer.parseInt.
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "leftwidth", "左边页面宽度", "", false, "integer"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "middlepage", "中间主页面", "", false, "richtext"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "rightpage", "右边页面", "", false, "richtext"));
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "rightwidth", "右边页面宽度", "", false, "integer"));
		//注册方法
		this.RegistMethod(new ShowLeftPage(this));
		this.RegistMethod(new ShowRightPage(this));
	}
	
	class ShowLeftPage extends z012ModelMethodBase{

		public ShowLeftPage(z012FragmentViewModel z012fragmentviewmodel) {
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode nd, String relObjectName,
				z012InvokeResult res) throws Exception {
			// Scrolls only when a left page exists and isLeftMove is not set, so a repeated call
			// while that flag is set does nothing.
			if(internalView.isExsitLeftFragmentPage() && !internalView.isLeftMove){
				internalView.toggleScrollToLeftFragment();
			}
		}

		@Override
		public String getMethodDesc() {
			return "显示左边页面";
		}

		@Override
		public String getMethodName() {
			return "showleft";
		}
		
		
	}
	
	class ShowRightPage extends z012ModelMethodBase{

		public ShowRightPage(z012FragmentViewModel z012fragmentviewmodel) {
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode nd, String relObjectName,
				z012InvokeResult res) throws Exception {
			// Mirrors showleft: scrolls only when a right page exists and isRightMove is not set.
			if(internalView.isExsitRightFragmentPage() && !internalView.isRightMove){
				internalView.toggleScrollToRightFragment();
			}
		}

		@Override
		public String getMethodDesc() {
			return "显示右边页面";
		}

		@Override
		public String getMethodName() {
			return "showright";
		}
		
		
	}
		
	
	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// The view is created before the default width and height are assigned, since
		// OnPropertyChanging ignores every change while internalView is null.
		internalView = new z012FragmentView(this);
		currentView = internalView;
		this.SetPropertyValue("width", "480", null, false);
		this.SetPropertyValue("height", "800", null, false);
	}

	
	@Override
	public boolean OnPropertyChanging(String name, String oldValue, String newValue)
			throws Exception {
		super.OnPropertyChanging(name, oldValue, newValue);
		// Until OnInstanceInit creates the view, changes are accepted without reaching it.
		if(internalView == null){
			return true;
		}
		if(name.equals("width")){
			// An empty value or "*" skips resizing; any other text must be an integer, so "480"
			// sets width 480, while text such as "abc" makes Integer.parseInt throw
			// NumberFormatException out of this method.
			if(newValue != null && !newValue.equals("") && !newValue.equals("*")){
				this.currentView.SetViewWidth(Integer.parseInt(newValue));
			}
		}
		else if(name.equals("height")){
			if(newValue != null && !newValue.equals("") && !newValue.equals("*")){
				this.currentView.SetViewHeight(Integer.parseInt(newValue));
			}
		}
		else if(name.equals("leftpage")){
			// A null or empty page value leaves the current left page in place rather than
			// clearing it; the same holds for the middle and right pages below.
			if(newValue != null && !newValue.equals("")){
				this.internalView.setLeftFragmentView(newValue);
			}
		}
		else if(name.equals("middlepage")){
			if(newValue != null && !newValue.equals("")){
				this.internalView.setMainFragmentView(newValue);
			}
		}
		else if(name.equals("rightpage")){
			if(newValue != null && !newValue.equals("")){
				this.internalView.setRightFragmentView(newValue);
			}
		}
		else if(name.equals("leftwidth")){
			if(newValue != null && !newValue.equals("")){
				// Width text such as "200" becomes 200; non-numeric text throws
				// NumberFormatException.
				this.internalView.setLeftFragmentWidth(Integer.parseInt(newValue));
			}
		}
		else if(name.equals("rightwidth")){
			if(newValue != null && !newValue.equals("")){
				this.internalView.setRightFragmentWidth(Integer.parseInt(newValue));
			}
		}
		// Every change is accepted, whether or not it was applied to the view.
		return true;
	}
	
	
	
}
