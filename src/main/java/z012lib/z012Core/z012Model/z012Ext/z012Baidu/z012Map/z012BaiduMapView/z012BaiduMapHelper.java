/*
 * Keeps one helper instance, created when the class loads, whose init passes the application to
 * the Baidu map SDK's SDKInitializer.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Baidu.z012Map.z012BaiduMapView;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class z012BaiduMapHelper {
  public static z012BaiduMapHelper Instance;
  static {
    try {
      Instance = new z012BaiduMapHelper();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  //---------------------------------------------------
  public void init(Application application) {
    SDKInitializer.initialize(application);
  }
}
