/*
 * Script-facing model of the index list control: it registers the control's properties, the
 * binddata method and the onselected event, creates its view when a page instantiates it, and
 * forwards property changes to that view. binddata hands the script's data array to the view,
 * which builds the list and later calls OnSelected with the same invoke result when an item is
 * tapped. The static Instance is built with a null page, node and parent, and GetViewInstance
 * creates a separate model bound to the given page, node and parent on each call.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012IndexView;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyTools;

public class z012IndexViewModel extends z012ViewBaseModel {
	public static z012IndexViewModel Instance;
	private z012IndexViewView internalView;
	
	static {
		try {
			Instance = new z012IndexViewModel();
		} catch (Exception err) {
			err.printStackTrace();
		}// 这里注册控件
	}

	/**
	 * 本服务模型
	 * @throws Exception
	 */
	private z012IndexViewModel() throws Exception {
		 super(null, null, null);
	}

	/**
	 * 本服务模型
	 * @param _currentPage  当前所在的页面
	 * @param _modelNode  具体的模型数据信息节点
	 * @param _upModel  上级模型
	 * @throws Exception
	 */
	public z012IndexViewModel(z012Page _currentPage,
			z012JsonNode _modelNode, z012ModelBase _upModel ) throws Exception {
		super(_currentPage, _modelNode, _upModel);
	}
	 
	/**
	 * 获得当前模型的功能描述
	 */
	@Override
	public String GetModelDesc() {
		return "列表控件";
	}
	
	/**
	 * 获得当前模型的名称
	 */
	@Override
	public String GetModelName() {
		return "IndexView";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page _currentPage,
			z012JsonNode _modelNode, z012ModelBase _upModel) throws Exception {
		return new z012IndexViewModel(_currentPage, _modelNode, _upModel);
	}
	
	/**
	 * 在模型数据节点加载时触发
	 */
	@Override
	public void LoadModelNode(z012JsonNode _modelNode) throws Exception {
		super.LoadModelNode(_modelNode);
	}
	
	/*
	 * 模型初始化时
	 */
	@Override
	public void OnInit() throws Exception {
		// After the base setup, declares the forecolor and fontsize properties, the binddata
		// method, and the onselected event that item taps fire.
		super.OnInit();
		
		//声明本控件拥有的属性
		z012ModelPropertyBase backgroundcolor = new z012ModelPropertyBase(this,"专有属性","forecolor","正文前景色","000000",false,"color");
		RegistProperty(backgroundcolor);
		z012ModelPropertyBase _fontsize = new z012ModelPropertyBase(this,"专有属性-字体","fontsize","正文字体大小","",false,"integer");
		RegistProperty(_fontsize);
		//注册方法
		BindViewData bindviewdata = new BindViewData(this);
		RegistMethod(bindviewdata);
		z012ModelEventBase _useronitemselectevent = new z012ModelEventBase("onselected","用户点中一个具体的子项回调");
		RegistEvent(_useronitemselectevent);
	}
	
	/*
	 * 页面实例化时触发,在此处新建界面元素
	 */
	@Override
	public void OnInstanceInit()throws Exception {
		super.OnInstanceInit();
		//view的初始化
		internalView = new z012IndexViewView(this);
		currentView = internalView;
		SetPropertyValue("forecolor", "000000ff", null,false); // 默认颜色
		SetPropertyValue("fontsize", "22", null,false); // 默认字体大小
	}
	
	/**
	 * 属性被修改前的操作
	 */
	@Override
	public boolean OnPropertyChanging(String _propertyName,String _oldPropertyValue,String _newPropertyValue) throws Exception {
		// Returns true in every case and ignores the base result, so no change is refused here.
		super.OnPropertyChanging(_propertyName, _oldPropertyValue, _newPropertyValue);
		if(internalView!=null)
		{
			if (_propertyName.equals("enabled")) {
				// Only the exact string false disables item clicks; null or any other text enables
				// them.
				if (_newPropertyValue != null
						&& _newPropertyValue.equals("false")) {
					internalView.setEnabled(false);
				} else {
					internalView.setEnabled(true);
				}
			} else if (_propertyName.equals("width")) {
				// Null, empty or * leaves the size as it is. Any other value must be an integer
				// string, or parseInt throws NumberFormatException, which passes on to the caller.
				if (_newPropertyValue == null
						|| _newPropertyValue.equals("")
						|| _newPropertyValue.equals("*")) {
				} else {
					currentView.SetViewWidth(Integer.parseInt(_newPropertyValue));
				}
			} else if (_propertyName.equals("height")) {
				if (_newPropertyValue == null
						|| _newPropertyValue.equals("")
						|| _newPropertyValue.equals("*")) {
				} else {
					currentView.SetViewHeight(Integer.parseInt(_newPropertyValue));
				}
			}else if (_propertyName.equals("backgroundcolor")) {
				// Null or empty leaves the color unchanged; otherwise the whole frame and, once a
				// bind has created it, the side bar get the parsed color.
				if (_newPropertyValue == null
						|| _newPropertyValue.equals("")) {
				} else {
					((z012IndexViewView) currentView).setViewBackgroundColor(z012MyTools.Instance
							.GetColorFromString(_newPropertyValue, 0));
				}
			}else if (_propertyName.equals("forecolor")) {
			// Sets the text color of list rows and side-bar labels; null or empty is ignored.
			if (_newPropertyValue == null
					|| _newPropertyValue.equals("")) {
			} else {
				((z012IndexViewView) currentView).setViewTextColor(z012MyTools.Instance
						.GetColorFromString(_newPropertyValue, 0xFF000000));
			}			
			}else if (_propertyName.equals("fontsize")) {
				// The size string goes through StrToInt with 9 as its second argument. The view
				// passes the result through GetDeviceFontSize for list rows but gives the side bar
				// the raw number.
				if (_newPropertyValue == null
						|| _newPropertyValue.equals("")) {
				} else {
					((z012IndexViewView) currentView).setViewFontSize(z012MyTools.Instance
							.StrToInt(_newPropertyValue, 9));
				}			
			}
		}
		return true;
	}	
	
	public void OnSelected(z012InvokeResult tmpInvokeResult)throws Exception {
		// Hands the node that the view put in tmpInvokeResult to script handlers of onselected.
		this.FireEvent("onselected", tmpInvokeResult);
	}	
	
	class BindViewData extends z012ModelMethodBase {
		// 绑定数据
		private z012IndexViewModel z012ViewModel;

		public BindViewData(z012IndexViewModel _z012viewmodel) {
			z012ViewModel = _z012viewmodel;
		}

		@Override
		public String getMethodName() {
			return "binddata";
		}

		@Override
		public String getMethodDesc() {
			return "绑定数据";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv callEnv,z012JsonNode methodNode, String lastArguConstantString,
				z012InvokeResult jsonResult) throws Exception {
			// Reads the data array from the call's arguments and passes it to the view, together
			// with the calling script environment and the result object that later item taps
			// reuse. Calling binddata again rebuilds the whole list.
			List<z012JsonValue> data = methodNode.GetOneArray("data");
			z012ViewModel.internalView.BindViewData(data, callEnv,jsonResult);
		}
	}
}
