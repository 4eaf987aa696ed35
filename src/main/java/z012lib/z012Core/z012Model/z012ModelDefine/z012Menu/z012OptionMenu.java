/*
 * Provides the "OptionMenu" singleton model, whose "show" method turns a script's items array into
 * a list popup at the bottom of the current activity. Each JSON item becomes a z012PopupMenuItem,
 * and the items, callback name and result object are gathered into a z012PopupMenuData that the
 * adapter reads. The popup fills the screen over a background drawable looked up by name. Tapping
 * that background only dismisses it, while tapping a row dismisses it and calls back through the
 * adapter, so dismissing without a choice invokes no callback.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Menu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012BaseActivity;

public class z012OptionMenu extends z012DefineBaseModel {
	public static z012OptionMenu Instance;
	static {
		try {
			// As with the other models here, a constructor failure only prints a trace and leaves
			// Instance null.
			Instance = new z012OptionMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private z012OptionMenu() throws Exception {
	}

	@Override
	public String GetModelDesc() {
		return "弹出菜单";
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv,
			String modelPath, String modelInstanceCacheId) throws Exception {
		// Only the shared instance is served; a non-empty path or cache id throws.
		if (modelPath != null && modelPath.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
		if (modelInstanceCacheId != null && modelInstanceCacheId.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
		return Instance;
	}

	@Override
	public String GetModelName() {
		return "OptionMenu";
	}

	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		this.RegistMethod(new Show());
	}

	class Show extends z012ModelMethodBase {

		@Override
		public String getMethodDesc() {
			return "打开Optionmenu";
		}

		@Override
		public String getMethodName() {
			return "show";
		}

		@Override
		public void InvokeMethod(final z012IScriptEnv scriptEnv,
				z012JsonNode xParam, String xCallBack,
				z012InvokeResult invokeResult) throws Exception {
			// With a missing or empty items array the popup still opens with an empty list, and
			// the length stays 0.
			List<z012JsonNode> items = xParam.GetOneNodeArray("items");
			z012PopupMenuData popupMenuData = new z012PopupMenuData() ;
			popupMenuData.setOnCallBack(xCallBack);
			popupMenuData.setJsonResult(invokeResult);
			int length = 0 ;
			List<z012PopupMenuItem> itemList = new ArrayList<z012PopupMenuItem> ();
			if (items != null && items.size() > 0) {
				for (z012JsonNode item : items) {
					z012PopupMenuItem menuItem = new z012PopupMenuItem();
					menuItem.setId(item.GetOneText("id", ""));
					menuItem.setName(item.GetOneText("name", ""));
					menuItem.setIcon(item.GetOneText("icon", ""));
					// Absent fields default to empty strings, except backgroundcolor, which
					// defaults to "#FFFFFF".
					menuItem.setBackgroundcolor(item.GetOneText("backgroundcolor", "#FFFFFF"));	 
					// The whole JSON node is kept so that a click hands back exactly what the
					// script passed, including keys not copied into fields.
					menuItem.setItem(item);
					// This tracks the longest name in characters; for example, names "Copy" and
					// "Delete" leave length at 6.
					length = (length) < menuItem.getName().length() ? menuItem
							.getName().length() : length;
					itemList.add(menuItem);
				}
			}
			popupMenuData.setLength(length);
			popupMenuData.setItems(itemList);
			if (popupMenuData != null) {
				final z012BaseActivity activity = scriptEnv.getCurrentPage()
						.getCurrentActivity();
				RelativeLayout mPopupMenuView = new RelativeLayout(activity);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				// The background is resolved by name at runtime from the app's package, so the
				// host app must ship a drawable named alpha_menu_bg.
				int res = activity.getResources().getIdentifier("alpha_menu_bg",
						"drawable", activity.getPackageName());
				mPopupMenuView.setBackgroundDrawable(activity.getResources().getDrawable(res));
				mPopupMenuView.setLayoutParams(params);
				ListView gridView = new ListView(activity);
				gridView.setDivider(new ColorDrawable(Color.parseColor("#ffe8e8e8")));
				// The page's Y zoom is truncated to an int, and a result of 0 is replaced by 1;
				// for example, a zoom of 2.5 gives 2 and 0.8 gives 1.
				int scale=(int) scriptEnv.getCurrentPage().getYZoom()==0?1:(int) scriptEnv.getCurrentPage().getYZoom();
				gridView.setDividerHeight(1*scale); 
				final PopupWindow popupWindow =new PopupWindow(mPopupMenuView, 
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT, true); 
				// Clicks on the full-screen background around the list dismiss the popup without
				// setting a result or invoking the callback.
				mPopupMenuView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				gridView.setAdapter(new z012MenuGridAdapter(activity, popupMenuData,
						popupWindow, scriptEnv));
				gridView.setFooterDividersEnabled(false);
				RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The list wraps its content and is pinned to the bottom of the full-screen
				// layout, so the background fills the space above it.
				lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mPopupMenuView.addView(gridView,lparams); 
				popupWindow.setOutsideTouchable(false);
				popupWindow.setTouchable(true); 				
				popupWindow.setFocusable(true);
				popupWindow.update();
				// 显示优化菜单，在底部显示
				popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content),
						Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			}
		}

	}
}
