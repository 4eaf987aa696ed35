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
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Combobox.z012ComboboxModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DataGridView.z012DataGridViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ExpandableListView.z012ExpandableListViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012FragmentView.z012FragmentViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012GridView.z012GridViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012IndexView.z012IndexViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TabView.z012TabViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ZoomPageView.z012ZoomPageViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout.z012LayoutModel_alist;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout.z012LayoutModel_hlist;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout.z012LayoutModel_vlist;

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

		// 扩展
		registerModels();

		// 控件
		registerViews(z012LayoutModel_alist.Instance, z012LayoutModel_vlist.Instance, z012LayoutModel_hlist.Instance,
				z012ButtonModel.Instance, z012LabelModel.Instance);
		registerViews(z012ComboboxModel.Instance, z012ExpandableListViewModel.Instance, z012GridViewModel.Instance,
				z012TabViewModel.Instance, z012FragmentViewModel.Instance, z012IndexViewModel.Instance,
				z012DataGridViewModel.Instance, z012ZoomPageViewModel.Instance);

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
