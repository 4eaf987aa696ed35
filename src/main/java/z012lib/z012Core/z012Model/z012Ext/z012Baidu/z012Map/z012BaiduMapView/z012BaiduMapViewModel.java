/*
 * Exposes a Baidu map to page scripts as the BaiduMapView component: a prototype Instance
 * registers the script methods and touch events, and GetViewInstance builds one model per page
 * node, each creating its own map view in OnInstanceInit. Scripts call init to centre and zoom the
 * map and setcovertemplate to store a popup layout, then binddata or adddata to place markers
 * whose popup views are built from that layout and bound to each item's fields. Each marker gets a
 * number from the shared _overlays_index counter. That number becomes the marker's z-index and is
 * the key in both _overlays and _info_windows, so the click listener can find the popup and report
 * the index in the oncovertouch and oncoverinfotouch events. remove and removeall take markers off
 * the map.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Baidu.z012Map.z012BaiduMapView;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012IViewBaseView;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewContainer;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012MyTools;

public class z012BaiduMapViewModel extends z012ViewBaseModel {
	/**
	 * Prototype built when the class loads, with no page, node or parent; GetViewInstance creates
	 * the real per-page models.
	 */
	public static z012BaiduMapViewModel Instance;
	static {
		try {
			Instance = new z012BaiduMapViewModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------
	private z012BaiduMapViewModel() throws Exception {
		super(null, null, null);
	}

	public z012BaiduMapViewModel(z012Page currentPage, z012JsonNode node, z012ModelBase parentModel) throws Exception {
		super(currentPage, node, parentModel);
	}

	/**
	 * Set in OnInstanceInit and null until then, which OnPropertyChanging checks before touching
	 * the view.
	 */
	private z012BaiduMapView internalView;

	// ---------------------------------------------------------------------------------
	private HashMap<Integer, Overlay> _overlays = new HashMap<Integer, Overlay>();
	/**
	 * Popup view for each marker number; the value is null when the template gave no view, and a
	 * click on that marker then shows no info window.
	 */
	private HashMap<Integer, z012IViewBaseView> _info_windows = new HashMap<Integer, z012IViewBaseView>();
	/**
	 * Last marker number handed out; binddata resets it to 0 and each new marker takes the next
	 * value, so numbering starts at 1. Being static, it is shared by every instance of this model.
	 */
	public static int _overlays_index = 0;

	@Override
	public String GetModelDesc() {
		return "扩展百度地图";
	}

	@Override
	public String GetModelName() {
		return "BaiduMapView";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page currentPage, z012JsonNode node, z012ModelBase parentModel) throws Exception {
		return new z012BaiduMapViewModel(currentPage, node, parentModel);
	}

	@Override
	public void LoadModelNode(z012JsonNode node) throws Exception {
		super.LoadModelNode(node);
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		// -------------------------------------------------------------------
		RegistMethod(new Init(this));
		RegistMethod(new setcovertemplate(this));
		RegistMethod(new binddata(this));
		RegistMethod(new adddata(this));
		RegistMethod(new remove(this));
		RegistMethod(new removeall(this));
		// -------------------------------------------------------------------
		RegistEvent(new z012ModelEventBase("oncovertouch", "覆盖物的点击事件"));
		RegistEvent(new z012ModelEventBase("oncoverinfotouch", "覆盖物的弹出框点击事件"));
	}

	@Override
	public void OnInstanceInit() throws Exception {
		super.OnInstanceInit();
		// ------------------------------------------------------
		internalView = new z012BaiduMapView(this);
		// Makes the map view this model's current view, which OnPropertyChanging resizes.
		currentView = internalView;
		// The listener reads the marker's z-index as its number; binddata and adddata set it to
		// match the keys of _info_windows.
		internalView.mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				BaiduMap mBaiduMap = z012BaiduMapViewModel.this.internalView.mBaiduMap;
				//--------------------------------------------------------------------
				LatLng position = marker.getPosition();
				Point p = mBaiduMap.getProjection().toScreenLocation(position);
				// Moves the anchor 47 screen pixels up and converts it back to a map position, so
				// the window opens above the marker's point; for example, a marker drawn at (200,
				// 300) gets its window anchored at (200, 253).
				p.y -= 47;
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				//---------------------------------------------
				int index = marker.getZIndex();
				// A null here means no popup view was built for this marker, so only the touch
				// event fires.
				z012IViewBaseView _view = _info_windows.get(index);
				try {
					// click事件
					final z012JsonNode jsonResult = new z012JsonNode();
					jsonResult.SetOneInteger("index", index);
					// The touch event fires on every marker click, before any popup is shown.
					onoverlaytouch(jsonResult);
					// ------------信息框处理---------------------
					if (_view != null) {
						// Reuses the same JSON node, so the popup event reports the same index as
						// the touch event.
						InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								try {
									oninfotouch(jsonResult);
									// Hides the popup after its event is handled; if the event
									// throws, this step is skipped and the exception is only
									// printed.
									mBaiduMap.hideInfoWindow();// 影藏气泡
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						InfoWindow mInfoWindow = new InfoWindow(_view.GetRealView(), llInfo, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
					//---------------------------------------------------
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true tells the SDK the marker click has been handled.
				return true;
			}
		});
	}

	@Override
	public boolean OnPropertyChanging(String propertyName, String oldValue, String newValue) throws Exception {
		super.OnPropertyChanging(propertyName, oldValue, newValue);
		//---------------------------------------------------------
		if (internalView == null)
			return true;
		//---------------------------------------------------------
		if (propertyName.equals("width")) {
			// An empty or "*" value leaves the current size unchanged; any other value must be an
			// integer, or parseInt throws NumberFormatException out of this method.
			if (newValue != null && !newValue.equals("") && !newValue.equals("*"))
				this.currentView.SetViewWidth(Integer.parseInt(newValue));
		} else if (propertyName.equals("height")) {
			if (newValue != null && !newValue.equals("") && !newValue.equals("*"))
				this.currentView.SetViewHeight(Integer.parseInt(newValue));
		}
		// The change is always accepted, whether or not a size was applied.
		return true;
	}

	// ***********************************************************************************************
	public void oninfotouch(z012JsonNode data) throws Exception {
		// Serializes the payload to JSON text for the script; fired from the popup click listener.
		this.FireTextEvent("oncoverinfotouch", data.ExportToText(false));
	}

	public void onoverlaytouch(z012JsonNode data) throws Exception {
		this.FireTextEvent("oncovertouch", data.ExportToText(false));
	}

	// ***********************************************************************************************
	// 百度地图初始化
	class Init extends z012ModelMethodBase {
		private z012BaiduMapViewModel _model;

		public Init(z012BaiduMapViewModel model) {
			_model = model;
		}

		@Override
		public String getMethodName() {
			return "init";
		}

		@Override
		public String getMethodDesc() {
			return "初始化百度地图功能";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode data, String callBackFunc, z012InvokeResult result) throws Exception {
			// All three values are optional strings; the conversions below take 39.915, 116.404
			// and zoom 12 as their defaults.
			String latitude = data.GetOneText("latitude", "");
			String longitude = data.GetOneText("longitude", "");
			String zoom = data.GetOneText("zoom", "");
			//------------------------------------------------------
			LatLng side = new LatLng(z012MyTools.Instance.StrToDouble(latitude,39.915), z012MyTools.Instance.StrToDouble(longitude,116.404));
			//------------------------------------------------------
			MapStatusUpdate currentStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(_model.internalView.mBaiduMap.getMapStatus()).target(side).zoom(z012MyTools.Instance.StrToInt(zoom, 12)).build());
			// The new status starts from the current one, so only target and zoom change and other
			// settings carry over.
			_model.internalView.mBaiduMap.setMapStatus(currentStatus);
			//------------------------------------------------------
			try {
				// Callback errors are printed and not rethrown, so the map move stands even if the
				// script callback fails.
				z012CallBackTask _callBack = new z012CallBackTask(env, callBackFunc);
				_callBack.InvokeMethod(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ***********************************************************************************************
	// 设置覆盖物模板内容
	class setcovertemplate extends z012ModelMethodBase {
		private z012BaiduMapViewModel _model;

		public setcovertemplate(z012BaiduMapViewModel model) {
			_model = model;
		}

		@Override
		public String getMethodName() {
			return "setcovertemplate";
		}

		@Override
		public String getMethodDesc() {
			return "设置覆盖物弹出框模板";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode data, String callBackFunc, z012InvokeResult result) throws Exception {
			String covertemplate = data.GetOneText("covertemplate", "");
			// Stores the template text for later binddata and adddata calls; markers added before
			// this call keep the popups they already have.
			_templateContent = z012ModelPropertyBase.GetTemplateContent(covertemplate,_model.currentPage);
			try {
				z012CallBackTask _callBack = new z012CallBackTask(env, callBackFunc);
				_callBack.InvokeMethod(result);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BaiduMapViewModel setcovertemplate\n", e);
			}
		}
	}

	// ***********************************************************************************************
	private String _templateContent = null;

	// 绑定数据，先清空已记录的覆盖物，再绑定
	class binddata extends z012ModelMethodBase {
		private z012BaiduMapViewModel _model;

		public binddata(z012BaiduMapViewModel model) {
			_model = model;
		}

		@Override
		public String getMethodName() {
			return "binddata";
		}

		@Override
		public String getMethodDesc() {
			return "绑定覆盖物数据";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode data, String callBackFunc, z012InvokeResult result) throws Exception {
			// Popup views are parsed into the page that owns this map, with the map's model as
			// their parent.
			z012Page currentPage = this._model.internalView.GetCurrentModel().getCurrentPage();
			// Restarts numbering at 1, and the map, _overlays and _info_windows are cleared below,
			// so numbers from earlier binds no longer match any marker.
			_overlays_index = 0;
			// -------------------------------------------------------------------
			this._model.internalView.mBaiduMap.clear();
			_overlays.clear();
			_info_windows.clear();
			// A null data array leaves the loop empty; the map is still cleared and the result
			// holds an empty indexs list.
			List<z012JsonNode> _data = data.GetOneNodeArray("data");
			List<z012JsonValue> _indexs = new ArrayList<z012JsonValue>();
			for (int i = 0; _data != null && i < _data.size(); i++) {
				z012JsonNode _dn = _data.get(i);
				String icon = _dn.GetOneText("__icon", "");
				String latitude = _dn.GetOneText("__latitude", "");
				String longitude = _dn.GetOneText("__longitude", "");
				//---------------------------------------------解析弹出框模板---------------------
				z012JsonValue _jt = new z012JsonValue();
				// The template is parsed again for every item, so each marker gets its own popup
				// view instance.
				_jt.LoadDataFromText(_templateContent);
				z012JsonNode _node = _jt.GetNode();
				z012ViewBaseModel _viewModel = null;
				if (_node != null) {
					_viewModel = z012ViewContainer.Instance.ParseView(currentPage, _node, this._model.internalView.GetCurrentModel());
				}
				z012IViewBaseView _view = null;
				if (_viewModel != null) {
					String _dns = _dn.ExportToText(false);
					// Each child property with a binding takes the item field of that binding
					// name; a field the item lacks yields null from the map.
					HashMap<String, String> map = z012MyAndoridTools.Instance.convertJsonToMap(_dns);
					for (z012ModelPropertyBase _itemProperty : _viewModel.GetChildrenBindingProperties()) {
						_itemProperty.SetPropertyValue(map.get(_itemProperty.getBindingName()));
					}
					// ---------------------------------------------------------
					_viewModel.ComputeViewSize();
					_viewModel.ReDrawView();
					_view = _viewModel.GetView();
				}
				//-------------------------------------根据经度和纬度定位当前位置---------------------
				LatLng side = new LatLng(z012MyTools.Instance.StrToDouble(latitude,39.915), z012MyTools.Instance.StrToDouble(longitude,116.404));
				// The icon name is resolved through the page's design app file to a full path,
				// then loaded as the marker's bitmap.
				String iconfilename = this._model.getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(icon);
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(z012ImageManager.Instance.getImageBitmap(currentPage.getCurrentActivity(), iconfilename));
				// The z-index 9 set here is replaced below by the marker number.
				MarkerOptions option = new MarkerOptions().position(side).icon(bitmap).zIndex(9);
				Marker overlay = (Marker) this._model.internalView.mBaiduMap.addOverlay(option);
				// For example, a binddata of three items yields 1, 2 and 3, and a following
				// adddata of two items yields 4 and 5; the number becomes the z-index that the
				// click listener uses as its lookup key.
				_overlays_index++;
				_overlays.put(_overlays_index, overlay);
				_info_windows.put(_overlays_index, _view);
				overlay.setZIndex(_overlays_index);
				//------------------------------------------------------
				z012JsonValue _jv = new z012JsonValue();
				_jv.SetInteger(_overlays_index);
				_indexs.add(_jv);
			}
			//---------------------------------------------------------------------------------------------
			z012JsonNode jsonResult = new z012JsonNode();
			// The callback result is {"indexs": [...]} in item order, and scripts pass these
			// numbers back to remove.
			jsonResult.SetOneArray("indexs", _indexs);
			result.SetResultNode(jsonResult);

			try {
				z012CallBackTask _callBack = new z012CallBackTask(env, callBackFunc);
				_callBack.InvokeMethod(result);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BaiduMapViewModel binddata\n", e);
			}
		}
	}

	class adddata extends z012ModelMethodBase {
		private z012BaiduMapViewModel _model;

		public adddata(z012BaiduMapViewModel model) {
			_model = model;
		}

		@Override
		public String getMethodName() {
			return "adddata";
		}

		@Override
		public String getMethodDesc() {
			return "添加覆盖物数据";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode data, String callBackFunc, z012InvokeResult result) throws Exception {
			z012Page currentPage = this._model.internalView.GetCurrentModel().getCurrentPage();
			// -------------------------------------------------------------------
			List<z012JsonNode> _data = data.GetOneNodeArray("data");
			List<z012JsonValue> _indexs = new ArrayList<z012JsonValue>();
			for (int i = 0; _data != null && i < _data.size(); i++) {
				z012JsonNode _dn = _data.get(i);
				String icon = _dn.GetOneText("__icon", "");
				String latitude = _dn.GetOneText("__latitude", "");
				String longitude = _dn.GetOneText("__longitude", "");
				//---------------------------------------------解析弹出框模板---------------------
				z012JsonValue _jt = new z012JsonValue();
				_jt.LoadDataFromText(_templateContent);
				z012JsonNode _node = _jt.GetNode();
				z012ViewBaseModel _viewModel = null;
				if (_node != null) {
					_viewModel = z012ViewContainer.Instance.ParseView(currentPage, _node, this._model.internalView.GetCurrentModel());
				}
				z012IViewBaseView _view = null;
				if (_viewModel != null) {
					String _dns = _dn.ExportToText(false);
					HashMap<String, String> map = z012MyAndoridTools.Instance.convertJsonToMap(_dns);
					for (z012ModelPropertyBase _itemProperty : _viewModel.GetChildrenBindingProperties()) {
						_itemProperty.SetPropertyValue(map.get(_itemProperty.getBindingName()));
					}
					// ---------------------------------------------------------
					_viewModel.ComputeViewSize();
					_viewModel.ReDrawView();
					_view = _viewModel.GetView();
				}
				// -------------------------------------根据经度和纬度定位当前位置---------------------
				LatLng side = new LatLng(z012MyTools.Instance.StrToDouble(latitude,39.915), z012MyTools.Instance.StrToDouble(longitude,116.404));
				String iconfilename = this._model.getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(icon);
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(z012ImageManager.Instance.getImageBitmap(currentPage.getCurrentActivity(), iconfilename));
				MarkerOptions option = new MarkerOptions().position(side).icon(bitmap).zIndex(9);
				Marker overlay = (Marker) this._model.internalView.mBaiduMap.addOverlay(option);
				_overlays_index++;
				_overlays.put(_overlays_index, overlay);
				_info_windows.put(_overlays_index, _view);
				overlay.setZIndex(_overlays_index);
				//------------------------------------------------------
				z012JsonValue _jv = new z012JsonValue();
				_jv.SetInteger(_overlays_index);
				_indexs.add(_jv);
			}
			//-----------------------------------------------------------------------	
			z012JsonNode jsonResult = new z012JsonNode();
			jsonResult.SetOneArray("indexs", _indexs);
			result.SetResultNode(jsonResult);
			try {
				z012CallBackTask _callBack = new z012CallBackTask(env, callBackFunc);
				_callBack.InvokeMethod(result);
			} catch (Exception e) {
				// Callback failures are logged, not rethrown; the markers stay added.
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012BaiduMapViewModel add\n", e);
			}
		}
	}

	//删除覆盖物
	class remove extends z012ModelMethodBase {
		private z012BaiduMapViewModel _model;

		public remove(z012BaiduMapViewModel model) {
			_model = model;
		}

		@Override
		public String getMethodName() {
			return "remove";
		}

		@Override
		public String getMethodDesc() {
			return "删除覆盖物";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode data, String callBackFunc, z012InvokeResult result) throws Exception {
			// Each number is looked up in _overlays; unknown numbers are skipped, and no callback
			// is invoked or result set afterwards.
			List<z012JsonValue> _indexs = data.GetOneArray("indexs");
			for (int i = 0; _indexs != null && i < _indexs.size(); i++) {
				z012JsonValue _jv = _indexs.get(i);
				Overlay _overlay = _overlays.get(_jv.GetInteger(1));
				// Only overlays still visible are removed; their entries stay in _overlays and
				// _info_windows, and any open info window is hidden after the loop.
				if (_overlay != null && _overlay.isVisible()) {
					_overlay.remove();
				}
			}
			// ----------------------------------------------------
			_model.internalView.mBaiduMap.hideInfoWindow();
		}
	}

	class removeall extends z012ModelMethodBase {
		private z012BaiduMapViewModel _model;

		public removeall(z012BaiduMapViewModel model) {
			_model = model;
		}

		@Override
		public String getMethodName() {
			return "removeall";
		}

		@Override
		public String getMethodDesc() {
			return "删除所有覆盖物";
		}

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode data, String callBackFunc, z012InvokeResult result) throws Exception {
			// Clears every overlay from the map but leaves _overlays, _info_windows and the
			// counter as they are, so a later adddata keeps counting from the last number, while
			// binddata starts again at 1.
			_model.internalView.mBaiduMap.clear();
		}
	}

}
