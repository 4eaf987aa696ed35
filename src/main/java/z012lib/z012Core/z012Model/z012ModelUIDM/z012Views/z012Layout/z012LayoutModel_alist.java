/*
 * Model for an absolute layout container: it registers background, border and touch properties and
 * events, parses child views from the node's "views" array, and binds them to a
 * z012LayoutView_alist. OnInstanceInit must run before LoadModelNode and before property changes,
 * because it creates the child list, the id map and the internal view they use. Changes to
 * enabled, backgroundcolor, backgroundimage, bgimagefilltype and border go through
 * OnPropertyChanging to showBackground and showBorder. ReDrawView reapplies the border, then
 * places each child at its x and y property and redraws it. GetViewInstance builds new instances
 * bound to a page, node and parent.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Algorithm.z012MD5Utils;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewContainer;
import z012lib.z012Tools.z012AndroidConstantValue;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012MyTools;

public class z012LayoutModel_alist extends z012ViewBaseModel {

	//region ❖ Variable ❖
		
		//region ❖ System ❖
		
		public static z012LayoutModel_alist Instance;
		static{try{Instance=new z012LayoutModel_alist();}catch(Exception ae){ae.printStackTrace();}}
		/**
		 * Builds the static Instance with null page, node and parent.
		 */
		private z012LayoutModel_alist() throws Exception {super(null,null,null);}
		
		//endregion ❖ System ❖
		
		private ArrayList<z012ModelBase> listChildViews;
	    /**
	     * Holds only children with a non-empty id; with duplicate ids the later child replaces the
	     * earlier one here, while listChildViews keeps both.
	     */
	    private HashMap<String,z012ViewBaseModel> dictChildModel;

	    private z012LayoutView_alist internalView;  //内部View
		
	    //endregion ❖ Variable ❖
	    
	   

	 	// ctor
	 	public z012LayoutModel_alist(z012Page page,z012JsonNode node,z012ModelBase parent) throws Exception {
	 		super(page,node, parent);
	 	}

	 	
	 	
		
		//region ❖ Override ❖
		
			//region ❖ Model ❖

			/** 创建本类对象 */
			@Override
			public z012ViewBaseModel GetViewInstance(z012Page page,z012JsonNode node,z012ModelBase parent)throws Exception{
				return new z012LayoutModel_alist(page,node,parent);
			}
			/** 该Model的ModeName */
			@Override
			public String GetModelName() {
				return "Layout";
			}
			/** 该Model的描述 */
			@Override
			public String GetModelDesc() {
				return "绝对布局,通过设置x,y来设置控件的绝对位置";
			}
			/**
			 * 允许包含的子模块数量
			 */
			@Override
			public int AllowChildModelCount() {
				return -1;
			}

			/** 所有子模块 */
			@Override
			public ArrayList<z012ModelBase> GetAllChildModel() {
				return listChildViews;
			}

			/** 按id取子模块 */
			@Override
			public z012ModelBase GetChildModel(String id) {
				if (!dictChildModel.containsKey(id)) {
					return null;
				}
				return dictChildModel.get(id);
			}


			@Override
			public void LoadModelNode(z012JsonNode node) throws Exception {
				super.LoadModelNode(node);
				//加载子Model
		         List<z012JsonNode> listChild= node.GetOneNodeArray("views");
		          if (listChild != null) {
		              for (z012JsonNode n2 : listChild) {
		                  // Each entry is parsed with this model as parent, and children for which
		                  // ParseView returns null are skipped.
		                  z012ViewBaseModel view = z012ViewContainer.Instance.ParseView(getCurrentPage(),n2, this);
		                  if (view != null) {
		                	  listChildViews.add(view);
		                	  String cId = view.GetPropertyValue("id", null);
		                      if (cId != null && cId.length() > 0)
		                      {
		                    	  dictChildModel.put(cId, view);//id可以快速访问
		                      }
		                  }
		              }
		              // Runs only when a "views" array exists, so a node without one never hands a
		              // list to the internal view.
		              internalView.SetListViews(listChildViews);//绑定View
		          }
			}

			/** 模块初始化 */
			@Override
			public void OnInit() throws Exception{
				super.OnInit();
				RegistProperty(new z012ModelPropertyBase(this,
							"基本属性", 
							"backgroundimage", 
							"背景图",
							"",
							false,
							"text")
				);
				RegistProperty(new z012ModelPropertyBase(this,
						"基本属性", 
						"bgimagefilltype", 
						"背景图片填充方式",
						"",
						false,
						"text")
			);
				RegistProperty(new z012ModelPropertyBase(this, "基本属性", "defaultimage", "背景图片不存在时的替代图片", "", false, "text"));
				// touchanimation defaults to "false" and is typed boolean, unlike the text-typed
				// image properties above.
				RegistProperty(new z012ModelPropertyBase(this, "基本属性", "touchanimation", "是否支持点击后的动画效果", "false", false, "boolean"));
				//加入事件
		        RegistEvent(new z012ModelEventBase("ontouch", "点击触发"));
		        RegistEvent(new z012ModelEventBase("ontouchdown", "按下时触发"));
		        RegistEvent(new z012ModelEventBase("ontouchup", "离开时触发"));
		        RegistEvent(new z012ModelEventBase("ontouchcancel", "取消按下操作"));
		    }
			/** 模块实例初始化(即每使用一次就会创建一个实例 */
			@Override
			public void OnInstanceInit() throws Exception {
				super.OnInstanceInit();
				listChildViews=new ArrayList<z012ModelBase>();
				// The internal view is created before "enabled" is set, because OnPropertyChanging
				// acts only when internalView is non-null.
				internalView=new z012LayoutView_alist(this);//绑定view

				currentView = internalView;//绑定model不要忘了
				SetPropertyValue("enabled", "true", null, false); //默认允许可用;

				dictChildModel=new HashMap<String,z012ViewBaseModel>();
			}
		    /** 模块属性改变 */
			@Override
			public void OnPropertyChanged(String PropertyName,String PropertyValue) throws Exception{
				super.OnPropertyChanged(PropertyName, PropertyValue);
				 // Only a border change triggers a full redraw and an explicit invalidate of the
				 // real view.
				 String[] RedrawPropertyArray = new String[]{ "border",};
				 for (String p : RedrawPropertyArray) {
		                      if (p.equals(PropertyName)) {
		                          ReDrawView();
		                          internalView.GetRealView().invalidate();
		                          break;
		                      }
		            }
			}
		    /** 模块属性正在改变*/
			@Override
			public boolean OnPropertyChanging(String name,String oldValue,String newValue) throws Exception{
				// While internalView is null no branch runs, not even the call to super, yet true
				// is still returned so the change is accepted.
				if (internalView != null) {
		            if (name.equals("enabled")) {
		                   // Only the exact string "false" disables; any other value, including
		                   // null, enables the view and reattaches its touch listener.
		                   if(newValue!=null&& "false".equals(newValue)){
		                          internalView.setEnabled(false);
		                   }else{
		                          internalView.setEnabled(true);
		                          internalView.setOnTouchListener(internalView.touchListener);
		                   }
		            } else if (name.equals("backgroundcolor")) {
		                  String bgImage= GetPropertyValue("backgroundimage",null);
		                  //有背景图片,不能设置背景色
		                  if(newValue!=null&&!newValue.equals("")&&(bgImage==null|| bgImage.equals(""))){
		                        internalView.GetRealView().setBackgroundColor(z012MyTools.Instance.GetColorFromString(newValue,Color.TRANSPARENT));
		                        String border= GetPropertyValue("border",null);
		                        showBorder(border, internalView.GetRealView().getBackground());
		                  }
		            } else if (name.equals("backgroundimage")) {
		                  // A null or empty image leaves the current background in place.
		                  if(newValue!=null&&!newValue.equals("")){
		                        //显示指定文件
		                        String fillType= GetPropertyValue("bgimagefilltype",null);
		                        String border= GetPropertyValue("border",null);
		                        showBackground(newValue,fillType,border);
		                  }
		            }else if(name.equals("bgimagefilltype")){
		                  //图片填充方式
		 		         if(newValue!=null&&!newValue.equals("")) {
		 		        	String imageUrl=GetPropertyValue("backgroundimage",null);
		 	                if(imageUrl!=null&&!imageUrl.equals("")) {
		 	                	String border= GetPropertyValue("border",null);
		 	                	showBackground(imageUrl,newValue,border);
		 	                }
		 		         }
		            }
		            else if(name.equals("border")) {
		            	 String imageUrl=GetPropertyValue("backgroundimage",null);
		                if(imageUrl!=null&&!imageUrl.equals("")) {
		                	String fillType= GetPropertyValue("bgimagefilltype",null);
		                    showBackground(imageUrl,fillType,newValue);
		                }else {
		                	// bg stays null when there is no colour, so the border is drawn
		                	// without a background drawable.
		                	Drawable bg=null;
		                	String bgColor= GetPropertyValue("backgroundcolor",null);
		                	//有背景色
		                	if(bgColor!=null&&!bgColor.equals("")) {
		                		internalView.GetRealView().setBackgroundColor( z012MyTools.Instance.GetColorFromString(bgColor, Color.TRANSPARENT) );
		                		bg= internalView.GetRealView().getBackground() ;
		                	}
		                    showBorder(newValue,bg);
		                }
		            }else{ //其它属性交给父类处理
	 		            super.OnPropertyChanging(name,oldValue,newValue);
	 		         }
		         }

				return true;
			}
			
			/** 计算所有子模块的宽度 */
			@Override
			public void ComputeAllChildrenWidth() {
				 // Each child computes its own width; a null list, before OnInstanceInit, does
				 // nothing.
				 if(listChildViews!=null) {
					for(int i=0;i<listChildViews.size();i++) {
						z012ViewBaseModel sModel=(z012ViewBaseModel)listChildViews.get(i);
						sModel.ComputeWidth();
					}
				 }
			}
			/** 计算所有子模块的高度 */
			@Override
			public void ComputeAllChildrenHeight() {
				 if(listChildViews!=null) {
						for(int i=0;i<listChildViews.size();i++) {
							z012ViewBaseModel sModel=(z012ViewBaseModel)listChildViews.get(i);
							sModel.ComputeHeight();
						}
				 }
			}

		
			//endregion ❖ Model ❖
			
			//region ❖ Event ❖
			
	        /** 点击触发 */
	      	public void OnTouch() throws Exception {
	      		// Each touch method fires the event registered under the same name in OnInit, with
	      		// a null argument.
	      		FireTextEvent("ontouch",null);
	      	}
	      	
	      	/** 取消按下操作 */
	      	public void OnTouchCancel() throws Exception {
	      		FireTextEvent("ontouchcancel",null);
	      	}
	      	
	      	/** 按下时触发 */
	      	public void OnTouchDown() throws Exception {
	      		FireTextEvent("ontouchdown",null);
	      	}
	      	
	      	/** 离开时触发 */
			public void OnTouchUp() throws Exception {
				FireTextEvent("ontouchup",null);
	      	}
	      	
			//endregion ❖ Event ❖
			
			//region ❖ View ❖
			
	         /** 重绘控件 */
	      	public void ReDrawView() {
	              super.ReDrawView();
	              // Before OnInstanceInit the list is null, so only the base redraw runs.
	              if(listChildViews!=null){
	                  String border= GetPropertyValue("border",null);
	                  // The background is rebuilt here only when a border is set; otherwise it is
	                  // left as the property handlers last set it.
	                  if (border != null && !border.equals("")) {
	                        String bgImageFile= GetPropertyValue("backgroundimage",null);
	                        if(bgImageFile!=null&&!bgImageFile.equals("")){
	                        	String fillType= GetPropertyValue("bgimagefilltype",null);
	                            showBackground(bgImageFile,fillType,border);
	                        }else{
	                            //背景色
	                        	Drawable bg=null;
	                            String bgColor= GetPropertyValue("backgroundcolor",null);
	                            if(bgColor!=null&&!bgColor.equals("")){
	                                internalView.GetRealView().setBackgroundColor(z012MyTools.Instance.GetColorFromString(bgColor,Color.TRANSPARENT) );
	                                bg= internalView.GetRealView().getBackground() ;
	                            }
	                            showBorder(border,bg);
	                        }
	                  }

	                  for(int i=0;i<listChildViews.size();i++){
	                      //逐个重绘子控件
	                      z012ViewBaseModel currentModel=(z012ViewBaseModel)listChildViews.get(i);
	                      // x and y are read as raw property strings with 0 as default, so a
	                      // missing or non-numeric value places the child at the origin before its
	                      // own redraw.
	                      int left= z012MyTools.Instance.StrToInt(currentModel.GetPropertyValue("x",null),0);
	                      int top= z012MyTools.Instance.StrToInt(currentModel.GetPropertyValue("y",null),0);
	                      currentModel.RealTop =top; //设置该模块的准确位置
	                      currentModel.RealLeft=left;
	                      currentModel.ReDrawView();
	                  }
	              }
	          }
	      	
			//endregion ❖ View ❖
			
		//region ❖ SubProcess ❖
	      	
	      	private BitmapDrawable getImageDrawable(String imageUrl, String fillType){
		        Bitmap bitmap=null;
		        BitmapDrawable bd;
		        if (imageUrl.startsWith(z012AndroidConstantValue.BASE64_FLAG)) {
		            //base64图
		        	String bitmapKey = z012MD5Utils.md5(imageUrl);
		            bitmap = z012ImageManager.Instance.getImageBitmap(getCurrentPage().getCurrentActivity(), bitmapKey,imageUrl.substring(z012AndroidConstantValue.BASE64_FLAG.length()));
		        	
		        	bd = new BitmapDrawable(getCurrentPage().getCurrentActivity().getResources(), bitmap);
		        }else{
		            //http://
		            if(imageUrl.startsWith("http://")||imageUrl.startsWith("https://")){
	                    // Remote URLs throw, and the exception leaves OnPropertyChanging or
	                    // ReDrawView uncaught.
	                    throw new RuntimeException("属性BackgroundImage不支持http：//与https://");
		            }
		            String sourceFilePath=null;
		            try{	  
		                sourceFilePath= getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(imageUrl) ;
	                    // Falls back to defaultimage when the path is empty, missing or a
	                    // directory; the fallback path is not checked, and any exception while
	                    // resolving leaves sourceFilePath as last assigned, possibly null.
	                    if(sourceFilePath==null||sourceFilePath.equals("")||!new File(sourceFilePath).exists()||new File(sourceFilePath).isDirectory()){
	                          //取替用的图片
	                          String defaultImage= GetPropertyValue("defaultimage",null);
	                          if(defaultImage!=null&&!defaultImage.equals("")){
	                              sourceFilePath= getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(defaultImage) ;
	                          }
	                      }
		              }catch(Exception e){}
		              String filePath= sourceFilePath;
		              if(filePath!=null&&filePath.startsWith("file://")){
		                  filePath=filePath.substring("file://".length());
		              }
			          bitmap= z012ImageManager.Instance.getImageBitmap(getCurrentPage().getCurrentActivity(), filePath);
			          bd = new BitmapDrawable(getCurrentPage().getCurrentActivity().getResources(), bitmap);
		        }
			      // Only "repeatxy" tiles the image on both axes; any other fill type keeps the
			      // drawable's default.
			      if(fillType!=null&&fillType.equals("repeatxy")){
			          bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			      }
			      bd.setDither(true);
		          return bd;
			}
	      	private void showBackground(String imageUrl,String fillType,String border){
	      		BitmapDrawable bd=getImageDrawable(imageUrl,fillType);
	            // The image replaces any background colour, which is why the colour handler skips
	            // when an image is set.
	            internalView.GetRealView().setBackgroundDrawable(bd);
	              //border
	              showBorder(border,bd);
	      	}
	      	private void showBorder(String border,Drawable bd){
	            //border
	            if(border!=null&& !border.equals("")){
	                  String[] nodes=border.split(",");
	                  // The border must be exactly "left,top,color"; e.g. "1,2," splits to two
	                  // fields because split drops trailing empties, so no border is drawn.
	                  if(nodes!=null&&nodes.length==3){
	                        String left= nodes[0];
	                        String top= nodes[1];
	                        String color= nodes[2];
	                        internalView.ShowBorder(left, top, color, bd);//显示边缘
	                  }
	            }
	      	}
	      	
		//endregion ❖ SubProcess ❖
	      	
}
