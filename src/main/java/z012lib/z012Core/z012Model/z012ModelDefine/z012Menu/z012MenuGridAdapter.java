/*
 * Supplies the rows of the option menu's popup list from the shared z012PopupMenuData, as one
 * Button per z012PopupMenuItem. Each button shows the item's name on its background colour string,
 * with white passed as the fallback. Clicking a row dismisses the popup, puts that item's JSON
 * node into the menu's result object and invokes the script callback stored on the menu data.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyTools;

class z012MenuGridAdapter extends BaseAdapter {
	private Context _mContext;
	private z012PopupMenuData _mPopupMenu;
	private PopupWindow _popupWindow;
	private z012IScriptEnv _scriptEnv;

	public z012MenuGridAdapter(Context context,
			z012PopupMenuData popupMenuData, PopupWindow window,
			z012IScriptEnv scriptEnv) {
		this._mContext = context;
		this._mPopupMenu = popupMenuData;
		this._popupWindow = window;
		this._scriptEnv = scriptEnv;
	}

	@Override
	public int getCount() {
		// The count follows the items list, so the list must be set on the menu data before this
		// adapter is attached to a list.
		return _mPopupMenu.getItems().size();
	}

	@Override
	public Integer getItem(int position) {
		// Item and id are both just the position; getView fetches the menu item from the data by
		// that same index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button btn;
		if (convertView == null) {
			// New buttons get full-width, wrap-height list params; recycled buttons keep the
			// params they already have.
			btn = new Button(_mContext);
			btn.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		} else {
			btn = (Button) convertView;
		}
		// A recycled button shows this position's item and sends it on a click.
		final z012PopupMenuItem popupMenuItem = _mPopupMenu.getItems()
				.get(position);
		btn.setText(popupMenuItem.getName());
		// The default button drawable is cleared first so only the plain item colour shows.
		btn.setBackgroundDrawable(null);
		btn.setBackgroundColor(z012MyTools.Instance.GetColorFromString(
				popupMenuItem.getBackgroundcolor(), Color.WHITE));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the result is set, so it closes even if the
				// callback fails; such failures are only logged.
				_popupWindow.dismiss();
				z012InvokeResult invokeResult = _mPopupMenu
						.getJsonResult();
				z012JsonNode item = popupMenuItem.getItem();
				try {
					// All rows share one result object, and each click overwrites its result node
					// with this row's JSON.
					invokeResult.SetResultNode(item);
					new z012CallBackTask(_scriptEnv,
							_mPopupMenu.getOnCallBack())
							.InvokeMethod(invokeResult);
				} catch (Exception e) {
					z012RunTimeEnv
							.Instance
							.getRunTimeLog()
							.WriteErrorLog(
									"z012Camera：onActivityResult\n", e);
				}
			}
		});
		return btn;
	}

}
