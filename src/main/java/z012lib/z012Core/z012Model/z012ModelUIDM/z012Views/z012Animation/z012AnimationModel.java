/*
 * Models a view area that shows one page at a time and switches between pages through a
 * z012AnimationView. The static Instance is a prototype with no page, node or parent, and
 * GetViewInstance builds the real instances. OnInstanceInit must run before LoadModelNode or any
 * property change, because it creates internalView and sets currentView. A switch comes from
 * setting "currentpage" or from the script method "showpage": the page is loaded and handed to
 * ShowView, and only an accepted switch updates currentpage and CurrentAnimationView.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Animation;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012App.z012AppFile;
import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewContainer;

public class z012AnimationModel extends z012ViewBaseModel {
	/*
	 * property
	 * width height
	 * method
	 * showpage
	 * properties
	 * currentpage 当前显示页面相对地址
	 */
	public static z012AnimationModel Instance = null;
	static {
		try {
			// Prototype built through the private constructor with a null page, node and parent;
			// if construction throws, the trace is printed and Instance stays null.
			Instance = new z012AnimationModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private z012AnimationModel() throws Exception {
		super(null, null, null);
	}
	//当前加载的动画模型
	public AnimationViewModel CurrentAnimationView;
	/**
	 * Pairs the relative path of the last accepted page with its root view model; getCurrentPage
	 * asks that view model for its page, which GetAllChildModel returns as the only child.
	 */
	public class AnimationViewModel
	{
		public String PagePath;
		public z012ViewBaseModel PageViewModel;
		public z012Page getCurrentPage()
		{
			return this.PageViewModel.getCurrentPage();
		}
		//构造函数
		public AnimationViewModel(String path,z012ViewBaseModel pg)
		{
			PagePath=path;
			PageViewModel=pg;
		}
	}
	public z012AnimationModel(z012Page page, z012JsonNode nodeCore, z012ModelBase parentModel)
			throws Exception {
		super(page, nodeCore, parentModel);
	}
	// 视图控件
	private z012AnimationView internalView;
	@Override
	public List<z012ModelBase> GetAllChildModel() throws Exception {
		// Callers get the hosted page as the only child. Until a switch has been accepted there is
		// none, so this returns null (no children).
		if(this.CurrentAnimationView==null)
		{
			return null;
		}
		List<z012ModelBase> listOut=new ArrayList<z012ModelBase>();
		listOut.add(this.CurrentAnimationView.getCurrentPage());
		return listOut;
	}
	@Override
	public String GetModelDesc() {
		return "动画视图区";
	}
	@Override
	public String GetModelName() {
		return "AnimationView";
	}
	@Override
	public z012ViewBaseModel GetViewInstance(z012Page page, z012JsonNode nodeCore,
			z012ModelBase parentModel) throws Exception {
		return new z012AnimationModel(page, nodeCore, parentModel);
	}
	@Override
	public void LoadModelNode(z012JsonNode nodeCore) throws Exception {
		super.LoadModelNode(nodeCore);
		// Only a non-empty "views" array is parsed; a missing or empty one leaves the area blank.
		List<z012JsonNode> viewNodes = nodeCore.GetOneNodeArray("views");
		if (viewNodes != null && viewNodes.size() > 0) {
			// Only the first entry of "views" is parsed. It is shown with no animation: empty type
			// and duration 0, and no page of its own (the host page gets no ondisappear).
			z012ViewBaseModel viewsModel = z012ViewContainer.Instance.ParseView(this.getCurrentPage(),viewNodes.get(0), this);
			if (viewsModel != null) {
				// Relies on internalView already being created by OnInstanceInit.
				internalView.ShowView(null, viewsModel, "", 0, "");
			}
		}
	}
	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		// Setting this text property, which defaults to empty, is what triggers a page switch in
		// OnPropertyChanging.
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "currentpage",
						"当前页面的相对地址", "", false, "text"));
		this.RegistMethod(new ShowPage(this));
	}

	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// internalView is the typed handle used for ShowView, while currentView is the base-class
		// handle used for width and height.
		this.internalView = new z012AnimationView(this);
		this.currentView = this.internalView;
	}
	/*
	 * 修改属性
	 * 
	 * @param propertyName 属性名称
	 * 
	 * @param propertyOldText 原属性值
	 * 
	 * @param PropertyNewText 新属性值
	 * 
	 * @return 属性值有效性
	 */
	@Override
	public boolean OnPropertyChanging(String propertyName,
			String propertyOldText, String PropertyNewText)
			throws Exception {
		super.OnPropertyChanging(propertyName, propertyOldText, PropertyNewText);
		// Before OnInstanceInit there is no view, so every change is accepted with no side
		// effects.
		if (currentView == null)
			return true;
		if (propertyName.equals("width")) {
			// Empty or "*" is accepted without resizing; any other value goes through
			// Integer.parseInt, so text such as "12px" throws NumberFormatException.
			if (PropertyNewText == null || PropertyNewText.equals("")
					|| PropertyNewText.equals("*"))
				return true;
			this.currentView.SetViewWidth(Integer.parseInt(PropertyNewText));
		} else if (propertyName.equals("height")) {
			if (PropertyNewText == null || PropertyNewText.equals("")
					|| PropertyNewText.equals("*"))
				return true;
			this.currentView.SetViewHeight(Integer.parseInt(PropertyNewText));
		}
		else if(propertyName.equals("currentpage"))
		{//相对路径
			if(PropertyNewText==null||PropertyNewText.length()<=0) return true;
			// The path is resolved against the page's design file; a null result throws before any
			// page is loaded.
			z012AppFile appFile= this.getCurrentPage().getUIDesignAppFile().GetAppFile(PropertyNewText, false);
			if(appFile==null)throw new Exception("文件路径不存在"+PropertyNewText);
			// Loaded with an empty cache id, whereas showpage passes its own cacheid argument.
			z012Page pageLoaded=this.currentPage.getCurrentActivity().getModel().GetPageInstance(appFile, "");
			pageLoaded.setParentViewModel(this);
			// ShowView refuses a null view, an already shown view or a switch while another is
			// running; in those cases currentpage and CurrentAnimationView keep their old values.
			if(this.internalView.ShowView(pageLoaded, pageLoaded.RootView, "", 0, ""))
			{//更新属性
				this.ModifyPropertyValueDirectly("currentpage", PropertyNewText, this.getCurrentPage().getScriptEnv());
				this.CurrentAnimationView=new AnimationViewModel(PropertyNewText, pageLoaded.RootView);
			}
			// OnPageLoaded is called even when the switch was refused.
			pageLoaded.OnPageLoaded();
		}
		// Every path that does not throw accepts the change.
		return true;
	}

	/**
	 * Script method "showpage" with arguments path (required), cacheid, animtype and animtime, all
	 * read from methodArgs.
	 */
	class ShowPage extends z012ModelMethodBase {
		private z012AnimationModel z012ViewModel;
		public ShowPage(z012AnimationModel z012ViewModel) {
			this.z012ViewModel = z012ViewModel;
		}
		@Override
		public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode methodArgs,
				String bizMark, z012InvokeResult invokeReference)
				throws Exception {
			// cacheid:"",path:"", animtype: "fade", animtime: "200" }
			int defaultAminTime = 200;//默认切换时间 ms
			String strAppFilePath=methodArgs.GetOneText("path", "");
			// A missing or empty path throws before any file lookup.
			if(strAppFilePath==null||strAppFilePath.length()<=0) throw new Exception("未指定 path 参数");
			z012AppFile appFile = this.z012ViewModel.getCurrentPage().getUIDesignAppFile()
					.GetAppFile(strAppFilePath);
			if (appFile == null)
				throw new Exception("不存在文件:" + strAppFilePath + "，错误来自："
						+ this.z012ViewModel.getCurrentPage().getUIDesignAppFile()
								.getFileFullName());
			
			String cacheid = methodArgs.GetOneText("cacheid", "");
			z012Page pageLoaded = z012AnimationModel.this.currentPage.getCurrentActivity()
					.getModel().GetPageInstance(appFile, cacheid);
			pageLoaded.setParentViewModel(this.z012ViewModel);
			String animType = methodArgs.GetOneText("animtype", "");
			// animtime defaults to 200. Values from 1 to 199 are raised to 200, while 0, negatives
			// and larger values pass through unchanged: 50 becomes 200, 0 stays 0, and 350 stays
			// 350.
			int animTime = methodArgs.GetOneInteger("animtime", 200);
			// 1~199 之间的时间按默认时间处理
			if(animTime>0&&animTime<200)
			{
				animTime=defaultAminTime;
			}
			// 交给动画模块处理
			if (this.z012ViewModel.internalView.ShowView(pageLoaded,pageLoaded.RootView, animType, animTime, "")) {
				//设置当前页面路径
				this.z012ViewModel.ModifyPropertyValueDirectly("currentpage", strAppFilePath, scriptEnv);
				this.z012ViewModel.CurrentAnimationView=new AnimationViewModel(strAppFilePath, pageLoaded.RootView);
			}
			// As with the property route, the page is told it loaded whether or not ShowView
			// accepted it.
			pageLoaded.OnPageLoaded();
		}

		@Override
		public String getMethodDesc() {
			return "切换动画内容";
		}

		@Override
		public String getMethodName() {
			return "showpage";
		}

	}

}
