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
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Animation.z012AnimationModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012CProgressBar.z012CProgressBarModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Calendar.z012CalendarModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012CheckBox.z012CheckBoxModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DatePicker.z012DatePickerModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012HProgressBar.z012HProgressBarModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ImageView.z012ImageViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ListView.z012ListViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012MarqueeLabel.z012MarqueeLabelModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012RadioButton.z012RadioButtonModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012SwitchView.z012SwitchViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TextBox.z012TextBoxModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TextField.z012TextFieldModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TimePicker.z012TimePickerModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012VideoPlayer.z012VideoPlayerModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012WebView.z012WebViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012HScrollView.z012HScrollViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012VScrollView.z012VScrollViewModel;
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
				z012ButtonModel.Instance, z012LabelModel.Instance,
				z012VScrollViewModel.Instance, z012HScrollViewModel.Instance,
				z012AnimationModel.Instance, z012MarqueeLabelModel.Instance,
				z012TextFieldModel.Instance, z012TextBoxModel.Instance,
				z012CheckBoxModel.Instance, z012RadioButtonModel.Instance,
				z012SwitchViewModel.Instance, z012DatePickerModel.Instance,
				z012TimePickerModel.Instance, z012CalendarModel.Instance,
				z012HProgressBarModel.Instance, z012CProgressBarModel.Instance,
				z012ImageViewModel.Instance, z012WebViewModel.Instance,
				z012VideoPlayerModel.Instance, z012ListViewModel.Instance);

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
