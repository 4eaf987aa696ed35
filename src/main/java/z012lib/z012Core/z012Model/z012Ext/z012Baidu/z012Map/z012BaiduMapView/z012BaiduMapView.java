/*
 * Wraps a Baidu MapView, built with default options for the page's current activity, as the native
 * view of the map model; the model uses mBaiduMap to move the map, add markers and show info
 * windows.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Baidu.z012Map.z012BaiduMapView;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapView;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;

public class z012BaiduMapView extends z012ViewControl {
	protected Activity mActivity;
	protected MapView mMapView = null;
	protected BaiduMap mBaiduMap = null;

	// ----------------------------------------------------
	public z012BaiduMapView(z012ViewBaseModel viewModel) {
		super(viewModel);
		InitializeComponent();
	}

	private void InitializeComponent() {
		mMapView = new MapView(currentViewModel.currentPage.getCurrentActivity(), new BaiduMapOptions());
		mActivity = currentViewModel.currentPage.getCurrentActivity();
		mBaiduMap = mMapView.getMap();
	}

	@Override
	public View GetRealView() {
		return mMapView;
	}

	@Override
	public void ReDrawView() {
		super.ReDrawView();
	}
}
