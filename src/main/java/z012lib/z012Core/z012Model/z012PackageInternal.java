package z012lib.z012Core.z012Model;

import z012lib.z012Core.z012Model.z012ModelDefine.z012AppDataFile;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AppLog;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AppSourceFile;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AppTrace;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DeviceButton;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Frame;
import z012lib.z012Core.z012Model.z012ModelUIDM.SplashScreen;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewContainer;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Button.z012ButtonModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Label.z012LabelModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout.z012LayoutModel_alist;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout.z012LayoutModel_hlist;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout.z012LayoutModel_vlist;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Screen;
import z012lib.z012Core.z012Model.z012ModelDefine.z012ShareCenter;
import z012lib.z012Core.z012Model.z012ModelDefine.z012SocketClient;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Telephone;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Timer;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Album.z012Album;
import z012lib.z012Core.z012Model.z012ModelDefine.z012GeoLocation.z012GeoLocation;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Menu.z012OptionMenu;
import z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView.z012PictureView;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Sms.z012Sms;

/**
 * 系统包：注册运行时的全部模型与视图
 */
public class z012PackageInternal extends z012PackageBase {
	public static z012PackageInternal Instance = new z012PackageInternal();

	@Override
	public void Init() throws Exception {
		// z012DefineBaseModel的单例在构建时已初始化，页面在此初始化
		z012Page.Instance.OnInit();

		// 应用、小应用、框架、页面
		registerModels(z012Application.Instance, z012Applet.Instance, z012Frame.Instance, z012Page.Instance,
				SplashScreen.Instance, z012DeviceButton.Instance);

		// 文件、日志、跟踪
		registerModels(z012AppDataFile.Instance, z012AppSourceFile.Instance, z012AppLog.Instance, z012AppTrace.Instance);

		// 设备与系统服务
		registerModels();
		registerModels(z012Screen.Instance, z012ShareCenter.Instance, z012Sms.Instance, z012SocketClient.Instance,
				z012Telephone.Instance, z012Timer.Instance, z012OptionMenu.Instance, z012PictureView.Instance,
				z012Album.Instance, z012GeoLocation.Instance);

		// 扩展
		registerModels();

		// 控件
		registerViews(z012LayoutModel_alist.Instance, z012LayoutModel_vlist.Instance, z012LayoutModel_hlist.Instance,
				z012ButtonModel.Instance, z012LabelModel.Instance);

		// 扩展控件
		registerViews();
	}

	private static void registerModels(z012ModelBase... models) throws Exception {
		for (z012ModelBase model : models) {
			z012ModelContainer.Instance.RegisterModel(model);
		}
	}

	private static void registerViews(z012ViewBaseModel... views) throws Exception {
		for (z012ViewBaseModel view : views) {
			z012ViewContainer.Instance.RegisterView(view);
		}
	}
}
