package z012lib.z012Core.z012Model;

import z012lib.z012Core.z012Model.z012Ext.z012Asmack.z012Xmpp.z012Xmpp;
import z012lib.z012Core.z012Model.z012Ext.z012Baidu.z012Map.z012BaiduMapView.z012BaiduMapViewModel;
import z012lib.z012Core.z012Model.z012Ext.z012Baidu.z012Push.z012PushNotification;
import z012lib.z012Core.z012Model.z012Ext.z012Lame.z012Record.z012Recorder;
import z012lib.z012Core.z012Model.z012Ext.z012Vudroid.z012Pdfdroid.z012PDFView.z012PDFViewModel;
import z012lib.z012Core.z012Model.z012Ext.z012XunFei.z012Voice.z012XFVoice;
import z012lib.z012Core.z012Model.z012Ext.z012YunTongXun.z012VideoConf.z012YTXVideoConf;
import z012lib.z012Core.z012Model.z012Ext.z012Zxing.z012BardCodeView.z012BardCodeViewModel;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AppDataFile;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AppLog;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AppSourceFile;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AppTrace;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelDefine.z012AudioPlayer;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Contact;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Device;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DeviceButton;
import z012lib.z012Core.z012Model.z012ModelDefine.z012ExternalApp;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Frame;
import z012lib.z012Core.z012Model.z012ModelDefine.z012HttpClient;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Network;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Notification;
import z012lib.z012Core.z012Model.z012ModelDefine.z012SQLite;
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
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Combobox.z012ComboboxModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DataGridView.z012DataGridViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DatePicker.z012DatePickerModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ExpandableListView.z012ExpandableListViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012FragmentView.z012FragmentViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012GridView.z012GridViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012HProgressBar.z012HProgressBarModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ImageView.z012ImageViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012IndexView.z012IndexViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ListView.z012ListViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012MarqueeLabel.z012MarqueeLabelModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012RadioButton.z012RadioButtonModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012SwitchView.z012SwitchViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TabView.z012TabViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TextBox.z012TextBoxModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TextField.z012TextFieldModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012TimePicker.z012TimePickerModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012VideoPlayer.z012VideoPlayerModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012WebView.z012WebViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ZoomPageView.z012ZoomPageViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012HScrollView.z012HScrollViewModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012VScrollView.z012VScrollViewModel;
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
		registerModels(z012AudioPlayer.Instance, z012Contact.Instance, z012Device.Instance, z012ExternalApp.Instance,
				z012Network.Instance, z012Notification.Instance, z012HttpClient.Instance, z012SQLite.Instance);
		registerModels(z012Screen.Instance, z012ShareCenter.Instance, z012Sms.Instance, z012SocketClient.Instance,
				z012Telephone.Instance, z012Timer.Instance, z012OptionMenu.Instance, z012PictureView.Instance,
				z012Album.Instance, z012GeoLocation.Instance);

		// 扩展
		registerModels(z012Xmpp.Instance, z012Recorder.Instance);
		registerModels(z012PushNotification.Instance, z012XFVoice.Instance, z012YTXVideoConf.Instance);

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
		registerViews(z012ComboboxModel.Instance, z012ExpandableListViewModel.Instance, z012GridViewModel.Instance,
				z012TabViewModel.Instance, z012FragmentViewModel.Instance, z012IndexViewModel.Instance,
				z012DataGridViewModel.Instance, z012ZoomPageViewModel.Instance);

		// 扩展控件
		registerViews(z012BardCodeViewModel.Instance);
		registerViews(z012BaiduMapViewModel.Instance, z012PDFViewModel.Instance);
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
