/*
 * Runs a vertical layout model that stacks child views top to bottom. LoadModelNode parses the
 * "views" array through z012ViewContainer, keeps the children in a list and an id map, and hands
 * the list to z012LayoutView_vlist. ReDrawView paints the background and border, places each
 * visible child below the previous one, and sets its own height to the sum of the children's
 * heights. With autowidth on, it also sets its width to the widest child's right edge. Background,
 * border, enabled and autowidth changes take effect at once, while the insert and remove script
 * methods only show after the redraw method runs.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Algorithm.z012MD5Utils;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewContainer;
import z012lib.z012Tools.z012AndroidConstantValue;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012MyTools;

public class z012LayoutModel_vlist extends  z012ViewBaseModel{
	
	/**
	 * Shared prototype built by the private constructor in the static block below; GetViewInstance
	 * builds real instances from it with a page, definition node and parent.
	 */
	public static z012LayoutModel_vlist Instance;
	//child view list
	private ArrayList<z012ModelBase> listChildViews;
	/**
	 * Android-side view; it is also assigned to currentView so the base class draws and sizes it.
	 */
	private z012LayoutView_vlist internalView;
	/**
	 * Maps a child id to its child, filled at load and by insert and read by GetChildModel;
	 * children without an id are not entered, and a later child with the same id replaces an
	 * earlier one.
	 */
	private HashMap<String, z012ViewBaseModel> dictChildModel;
	static {
		try {
			// A failure here is only printed, which leaves Instance null.
			Instance =new z012LayoutModel_vlist();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//私有构造函数，这个构造函数仅仅用来产生静态实例使用
	private z012LayoutModel_vlist() throws Exception {
		// The prototype has no page, definition node or parent.
		super(null, null, null);
	}
	public z012LayoutModel_vlist(z012Page page, z012JsonNode defineNode,
								 z012ModelBase parent) throws Exception {
		super(page, defineNode, parent);
	}
	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// The list, view and map created here are used by LoadModelNode, ReDrawView and the script
		// methods.
		listChildViews = new ArrayList<z012ModelBase>();
		internalView = new z012LayoutView_vlist(this);
		currentView = internalView;
		//默认启用
		SetPropertyValue("enabled", "true", null,false);
		// Matches the initial value of the isAutoWidth field.
		SetPropertyValue("autowidth", "true", null, false);
		dictChildModel=new HashMap<String, z012ViewBaseModel>();
	}
	@Override
	public String GetModelName() {
		return "VLayout";
	}
	@Override
	public String GetModelDesc() {
		return "垂直布局,垂直方向顺序排列";
	}
	@Override
	public void LoadModelNode(z012JsonNode modelNode) throws Exception {
		super.LoadModelNode(modelNode);
		// Null when the node has no "views" array; the list then stays empty and is never handed
		// to the view.
		List<z012JsonNode> children = modelNode.GetOneNodeArray("views");
		if (children != null) {
			for (z012JsonNode viewNode : children) {
				//add child
				z012ViewBaseModel child = z012ViewContainer.Instance.ParseView(getCurrentPage(), viewNode, this);
				if(child!=null){
					listChildViews.add(child);
					//有id的子控件按id登记
					String cid=child.GetPropertyValue("id", null);
					if(cid!=null && cid.length()>0){
						dictChildModel.put(cid, child);
					}
				}
			}
			// Called once, after all children are parsed; the redraw method calls it again after
			// later edits.
			internalView.SetListViews(listChildViews);
		}
	}
	@Override
	public z012ViewBaseModel GetViewInstance(z012Page currentPage,
											 z012JsonNode viewNode, z012ModelBase parent) throws Exception {
		return new z012LayoutModel_vlist(currentPage, viewNode, parent);
	}
	@Override
	public void ComputeAllChildrenWidth() {
		// Each child computes its own width, in list order.
		if(listChildViews!=null){
			for(int ii=0;ii<listChildViews.size();ii++){
				z012ViewBaseModel child = (z012ViewBaseModel)listChildViews.get(ii);
				child.ComputeWidth();
			}
		}
	}
	@Override
	public void ComputeAllChildrenHeight() {
		if (listChildViews != null) {
				for (int ii = 0; ii < listChildViews.size(); ii++) {
						z012ViewBaseModel child = (z012ViewBaseModel)listChildViews.get(ii);
						child.ComputeHeight();
				}
		}
	}
	@Override
	public int AllowChildModelCount() {
		return -1;
	}
	@Override
	public ArrayList<z012ModelBase> GetAllChildModel() {
		// Returns the field itself, not a copy, so callers that change it change the layout.
		return listChildViews;
	}
	@Override
	public z012ModelBase GetChildModel(String address) {
		// Looks up ids only, so a child is found only if it had a non-empty id when it was loaded
		// or inserted.
		if(!dictChildModel.containsKey(address)){
			return null;
		}
		return dictChildModel.get(address);
	}
	@Override
	public void ReDrawView() {
		// The list is null only before OnInstanceInit; only the base drawing happens then.
		if(listChildViews==null){
			super.ReDrawView();
		}
		else{
			//1.draw background color(background color/image)
			String borderValue=GetPropertyValue("border", null);
			if(borderValue!=null && !borderValue.equals("")){
				String bgImage= GetPropertyValue("backgroundimage", null);
				if(bgImage!=null && !bgImage.equals("")){
					String bgImageFillType=GetPropertyValue("bgimagefilltype", null);
					showBackground(bgImage, bgImageFillType, borderValue);
				}
				else{
					Drawable bitmapDrawable = null;
					String bgColor= GetPropertyValue("backgroundcolor", null);
					if(bgColor!=null && !bgColor.equals("")){
						// The color is set first and then read back as a drawable so the border
						// can be drawn over it.
						internalView.GetRealView().setBackgroundColor(z012MyTools.Instance.GetColorFromString(bgColor,0));
						bitmapDrawable = internalView.GetRealView().getBackground();
					}
					showBorder(borderValue, bitmapDrawable);
				}
			}
			//2.draw children
			int currentHeight = 0,currentWidthMax=0,widthWhen=0;
			for(int ii=0;ii<listChildViews.size();ii++){
				z012ViewBaseModel child = (z012ViewBaseModel)listChildViews.get(ii);
				String isVisible=child.GetPropertyValue("visible", null);
				// A child counts as visible when "visible" is unset, blank or exactly "true"; any
				// other value skips it, and it takes no space.
				if(isVisible==null || "".equals(isVisible.trim()) || isVisible.equals("true")){
					//x
					String v=child.GetPropertyValue("x", null);
					// x falls back to 0 when missing or not a number; y is always the running
					// height.
					int xxx=z012MyTools.Instance.StrToInt(v, 0);
					child.RealTop=currentHeight;
					child.RealLeft=xxx;
					// The child's size is computed before it draws so that its RealHeight is
					// current when added; for example, visible heights 40, 60 and 30 give tops 0,
					// 40 and 100 and a total of 130.
					child.ComputeViewSize();
					child.ReDrawView();
					currentHeight+=child.RealHeight;
					if(isAutoWidth){
						// Right edge is left plus width; a child at x 10 with width 200 gives 210,
						// and the strict comparison keeps the first child on a tie.
						int chWidth= child.RealWidth + child.RealLeft;
						if(chWidth>currentWidthMax){
							widthWhen=ii;
							currentWidthMax=chWidth;
						}
					}
				}
			}
			//4. set the height, and the width if auto-width
			RealHeight = currentHeight;
			dictProperties.get("height").ModifyPropertyValueDirectly(RealHeight+"");
			if(isAutoWidth){
				// Width is taken from the child at widthWhen only when the list is non-empty and
				// RealWidth is already positive.
				if(listChildViews.size()>0 && RealWidth>0)
				{
					z012ViewBaseModel theMaxWidthViewBaseModel=(z012ViewBaseModel)listChildViews.get(widthWhen);
					RealWidth=theMaxWidthViewBaseModel.RealLeft+theMaxWidthViewBaseModel.RealWidth;
					dictProperties.get("width").ModifyPropertyValueDirectly(RealWidth+"");
				}
			}
			//5.super draw
			super.ReDrawView();
		}
	}
	/**
	 * Mirrors the autowidth property through OnPropertyChanging and is read by ReDrawView.
	 */
	private boolean isAutoWidth=true;
	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		//background color/image
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "backgroundimage", 	"背景图片","",false,"imagefile"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "bgimagefilltype", 	"背景图片填充方式","",false,"bgimagestyle"));
		// Its default "true" matches the value set in OnInstanceInit.
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "autowidth", "自动扩充宽度",	"true",false,"text"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "defaultimage", "背景图片不存在时的替代图片", "", false, "imagefile"));
		RegistProperty(new z012ModelPropertyBase(this, "专有属性", "touchanimation", "是否支持点击后的动画效果", "false", false, "boolean"));

		// The script methods insert, remove and redraw are registered here; the four touch events
		// below are fired by the OnTouch methods.
		RegistMethod(new Insert());
		RegistMethod(new Delete());
		RegistMethod(new Redraw());
		RegistEvent(new z012ModelEventBase("ontouch","点击触发"));
		RegistEvent(new z012ModelEventBase("ontouchdown","按下时触发"));
		RegistEvent(new z012ModelEventBase("ontouchup","离开时触发"));
		RegistEvent(new z012ModelEventBase("ontouchcancel","取消按下操作"));
	}

	//backgroundcolor/image/imagefilltype
	//获取图片
	private BitmapDrawable getImageDrawable(String backgroundImage,String imageFillType){
		BitmapDrawable bmpDrawable=null;
		Bitmap imageBitmap=null;
		// Three image forms: a BASE64_FLAG prefix is decoded and cached under the MD5 of the whole
		// string, http and https are rejected, and anything else is resolved as an app file.
		if(backgroundImage.startsWith(z012AndroidConstantValue.BASE64_FLAG)){
			imageBitmap=z012ImageManager.Instance.getImageBitmap(currentPage.getCurrentActivity(),z012MD5Utils.md5(backgroundImage),backgroundImage.substring(z012AndroidConstantValue.BASE64_FLAG.length()));
			bmpDrawable=new BitmapDrawable(currentPage.getCurrentActivity().getResources(),imageBitmap);
		}
		else if(backgroundImage.startsWith("http://") || backgroundImage.startsWith("https://")){
			// This exception leaves through showBackground and the property handler that called
			// it.
			throw new RuntimeException("属性BackgroundImage不支持http：//与https://");
		}
		else{
			String imagePath=null;
			// Errors while resolving the path are swallowed, so imagePath may stay null when it
			// reaches getImageBitmap.
			try{
				imagePath=getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(backgroundImage);
				//如果原始图片不存在或未设计，则使用 defaultimage 作为备选图片
				if (imagePath == null || imagePath.equals("") || !new File(imagePath).exists() || new File(imagePath).isDirectory()){
					String defaultImage = GetPropertyValue("defaultimage", null);
					if(defaultImage!=null && !defaultImage.equals("")){
						imagePath=getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(defaultImage);
					}
				}
			}
			catch(Exception ex){}
			if(imagePath!=null && imagePath.startsWith("file://")){
				imagePath=imagePath.substring("file://".length());
			}
			imageBitmap=z012ImageManager.Instance.getImageBitmap(currentPage.getCurrentActivity(),imagePath);
			bmpDrawable=new BitmapDrawable(currentPage.getCurrentActivity().getResources(),imageBitmap);
		}
		//set style
		if(imageFillType!=null && imageFillType.equals("repeatxy")){
			bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		bmpDrawable.setDither(true);
		return bmpDrawable;
	}
	private void showBackground(String backgroundImage,String backgroundImageFillType,String borderValue){
		BitmapDrawable bmpDrawable=getImageDrawable(backgroundImage,backgroundImageFillType);
		internalView.GetRealView().setBackgroundDrawable(bmpDrawable);
		// The border is drawn with the image drawable so both appear together.
		showBorder(borderValue, bmpDrawable);
	}
	private void showBorder(String borderValue,Drawable backgroundDrawable){
		if(borderValue!=null && !borderValue.equals("")){
			// The border is drawn only when the value has exactly three comma-separated parts,
			// passed in order; any other count draws nothing.
			String[] items=borderValue.split(",");
			if(items!=null && items.length==3){
				internalView.ShowBorder(items[0],items[1],items[2],backgroundDrawable);
			}
		}
	}
	@Override
	public boolean OnPropertyChanging(String propertyName,
			String oldPropertyValue, String newPropertyValue)
			throws Exception {
		// Before OnInstanceInit there is no view yet, so every change is accepted with no side
		// effect.
		if(internalView==null){
			return true;
		}
		// "false" disables the view; any other value enables it and attaches the touch listener
		// again.
		if(propertyName.equals("enabled")){
			//属性允许改变,但是不触发事件
			if(newPropertyValue!=null && newPropertyValue.equals("false")){
				internalView.setEnabled(false);
			}
			else{
				internalView.setEnabled(true);
				internalView.setOnTouchListener(internalView.touchListener);
			}
		}
		else if(propertyName.equals("backgroundcolor")){
			//如果已经设置了背景图片,不刷新背景颜色
			String bkImage= GetPropertyValue("backgroundimage", null);
			// A non-empty color is applied only when no background image is set, and the border is
			// then drawn over the new color.
			if(newPropertyValue!=null && !newPropertyValue.equals("") && (bkImage==null || bkImage.equals(""))){
				internalView.GetRealView().setBackgroundColor(z012MyTools.Instance.GetColorFromString(newPropertyValue,0));
				String borderValue=GetPropertyValue("border", null);
				showBorder(borderValue, internalView.GetRealView().getBackground());
			}
		}
		else if(propertyName.equals("backgroundimage")){
			// An empty value leaves the current background as it is.
			if(newPropertyValue!=null && !newPropertyValue.equals("")){
				String bgImageFillType=GetPropertyValue("bgimagefilltype", null);
				String borderValue=GetPropertyValue("border", null);
				showBackground(newPropertyValue,bgImageFillType,borderValue);
			}
		}
		else if(propertyName.equals("bgimagefilltype")){
			// A new fill type is applied again only when an image is set.
			if(newPropertyValue!=null && !newPropertyValue.equals("")){
				String bgImage=GetPropertyValue("backgroundimage", null);
				if(bgImage!=null && !bgImage.equals("")){
					String borderValue=GetPropertyValue("border", null);
					showBackground(bgImage,newPropertyValue,borderValue);
				}
			}
		}
		else if(propertyName.equals("border")){
			//三个属性,bordertype/bordercolor/borderwidth
			String bgImage= GetPropertyValue("backgroundimage", null);
			if(bgImage!=null && !bgImage.equals("")){
				String bgImageFillType=GetPropertyValue("bgimagefilltype", null);
				showBackground(bgImage,bgImageFillType,newPropertyValue);
			}
			else {
				String bgColor=GetPropertyValue("backgroundcolor", null);
				Drawable bitmapDrawable=null;
				if(bgColor!=null && !bgColor.equals("")){
					internalView.GetRealView().setBackgroundColor(z012MyTools.Instance.GetColorFromString(bgColor,0));
					bitmapDrawable=internalView.GetRealView().getBackground();
				}
				showBorder(newPropertyValue, bitmapDrawable);
			}
		}
		else if(propertyName.equals("autowidth")){
			// An empty value is ignored; parseBoolean makes anything other than a case-insensitive
			// "true" turn auto width off.
			if(newPropertyValue!=null && !newPropertyValue.equals("")){
				isAutoWidth=Boolean.parseBoolean(newPropertyValue);
			}
		}
		else{
			// Only properties not handled above reach the base class.
			super.OnPropertyChanging(propertyName, oldPropertyValue, newPropertyValue);
		}
		// The change is accepted in every case.
		return true;
	}
	@Override
	public void OnPropertyChanged(String propertyName, String oldPropertyValue) throws Exception {
		super.OnPropertyChanged(propertyName, oldPropertyValue);
		// Only "border" causes a full layout pass after the change, followed by invalidate to
		// repaint.
		String[] drawProperties={"border"};
		for(String drawProperty : drawProperties){
			if(drawProperty.equals(propertyName)){
				ReDrawView();
				internalView.GetRealView().invalidate();
			}
		}
	}
	
	/**
	 * Fires the event registered as "ontouchcancel" in OnInit.
	 */
	public void OnTouchCancel() throws Exception{
		//不支持事件参数,故参数为null
		FireTextEvent("ontouchcancel", null);
	}
	public void OnTouchDown() throws Exception{
		//地址作为事件参数
		FireTextEvent("ontouchdown", GetPropertyValue("address",null));
	}
	public void OnTouchUp() throws Exception{
		//地址作为事件参数
		FireTextEvent("ontouchup", GetPropertyValue("address",null));
	}
	public void OnTouch()throws Exception{
		//地址作为事件参数
		FireTextEvent("ontouch", GetPropertyValue("address",null));
	}
	//add remove method
	class Insert extends z012ModelMethodBase{
		public Insert() {}
		@Override
		public String getMethodDesc() {
			return "插入一个UI";
		}
		@Override
		public String getMethodName() {
			return "insert";
		}
		/**
		 * The template's JSON is parsed into a new child. An empty target puts it first; otherwise
		 * it goes right after the first child whose id or address equals the target. If there is
		 * no match, this throws before the id is entered and before the callback.
		 */
		@Override
		public void InvokeMethod(z012IScriptEnv environment,
								 z012JsonNode methodParamNode, String callBackFunction,
								 z012InvokeResult invokeResponse) throws Exception {
			//@@,viewtemplate=xxx,target=地址 or ID
			String target=methodParamNode.GetOneText("target", "");
			// The "viewtemplate" name is resolved to JSON text against the current page.
			String viewJson=z012ModelPropertyBase.GetTemplateContent(methodParamNode.GetOneText("viewtemplate", ""),currentPage);
			z012JsonValue jzm=new z012JsonValue();
			jzm.LoadDataFromText(viewJson);
			z012JsonNode zm = jzm.GetNode();
			z012ViewBaseModel child = z012ViewContainer.Instance.ParseView(getCurrentPage(),zm,z012LayoutModel_vlist.this);
			if(target==null || target.equals("")){
				// Insert and remove change listChildViews, and insert also registers the new id.
				// The "redraw" method passes the list to the view and lays it out again.
				listChildViews.add(0,child);
			}
			else{
				boolean isfind=false;
				// find target view
				for(int ii=0;ii<listChildViews.size();ii++){
					String childid= ((z012ViewBaseModel)listChildViews.get(ii)).GetPropertyValue("id",null);
					if(childid!=null && target.equals(childid)){
						// A target at index 2 puts the new child at index 3.
						listChildViews.add(ii+1,child);
						isfind=true;
						break;
					}
					String childAddress= ((z012ViewBaseModel)listChildViews.get(ii)).GetPropertyValue("address",null);
					if(childAddress!=null && target.equals(childAddress)){
						listChildViews.add(ii+1,child);
						isfind = true;
						break;
					}
				}
				if(!isfind){
					throw new Exception("没找到target对应的组件");
				}
			}
			//有id的子控件按id登记
			String cid=child!=null ? child.GetPropertyValue("id", null) : null;
			if(cid!=null && cid.length()>0){
				dictChildModel.put(cid, child);
			}
			// Callback failures are only printed, so the insert still stands.
			try {
				z012CallBackTask cbk=new z012CallBackTask(environment, callBackFunction);
				cbk.InvokeMethod(invokeResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	class Delete extends z012ModelMethodBase{
		public Delete() {}
		@Override
		public String getMethodDesc() {
			return "删除vlayout里的一个UI组件";
		}
		@Override
		public String getMethodName() {
			return "remove";
		}
		/**
		 * An empty id removes nothing but still runs the callback; otherwise the first child whose
		 * id or address matches is removed, and no match throws before the callback.
		 */
		@Override
		public void InvokeMethod(z012IScriptEnv environment,
								 z012JsonNode methodParamNode, String callBackFunction,
								 z012InvokeResult invokeResponse) throws Exception {
			//@@,id/target=xxx
			String idValue=methodParamNode.GetOneText("id", "");
			if(idValue!=null && !idValue.equals("")){
				//find child by id or address
				boolean isfInd=false;
				for(int ii=0;ii<listChildViews.size();ii++){
					String childid= ((z012ViewBaseModel)listChildViews.get(ii)).GetPropertyValue("id",null);
					if(childid!=null && idValue.equals(childid)){
						listChildViews.remove(ii);
						isfInd=true;
						break;
					}
					String childAddress= ((z012ViewBaseModel)listChildViews.get(ii)).GetPropertyValue("address",null);
					if(childAddress!=null && idValue.equals(childAddress)){
						listChildViews.remove(ii);
						isfInd=true;
						break;
					}
				}
				if(!isfInd){
					throw new Exception("没找到id对应的组件");
				}
			}
			try {
				z012CallBackTask cbk=new z012CallBackTask(environment, callBackFunction);
				cbk.InvokeMethod(invokeResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	class Redraw extends z012ModelMethodBase{
		public Redraw() {}
		@Override
		public String getMethodDesc() {
			return "vlayout重新布局";
		}
		@Override
		public String getMethodName() {
			return "redraw";
		}
		/**
		 * Lays the current list out again and then runs the callback.
		 */
		@Override
		public void InvokeMethod(z012IScriptEnv environment,
								 z012JsonNode methodParamNode, String callBackFunction,
								 z012InvokeResult invokeResponse) throws Exception {
			//@@,redraw
			internalView.SetListViews(listChildViews);
			ReDrawView();
			//回调函数
			try {
				z012CallBackTask cbk=new z012CallBackTask(environment, callBackFunction);
				cbk.InvokeMethod(invokeResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
