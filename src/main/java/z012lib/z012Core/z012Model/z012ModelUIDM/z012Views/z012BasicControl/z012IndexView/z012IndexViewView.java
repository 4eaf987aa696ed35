/*
 * Builds the index list's Android views and keeps them in step with the model. BindViewData turns
 * the script's nested JSON into a flat item list and an index list. It then rebuilds a FrameLayout
 * that holds the ListView and a side bar on the right edge, and adds to the window a round label
 * that the side bar shows while it is touched. Whether the label is in the window follows the
 * frame's attach state, tracked by the overlayAdded flag. Tapped items become a small JSON node
 * passed to the model's OnSelected, and the setters forward color and size changes to the adapter
 * and side bar once they exist.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012IndexView;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012ImageUtil;
import z012lib.z012Tools.z012MyTools;

public class z012IndexViewView extends z012ViewControl {
	/**
	 * Base side-bar row height and side-bar width before zoom is applied.
	 */
	private static final int ItemHeight = 40;
	private z012IndexViewSideBar _z012IndexViewSideBar = null;
	private z012IndexViewDataAdapter adapter = null;
	private FrameLayout frameLayout;
	private TextView overlayTextView = null;
	private WindowManager.LayoutParams overlayParams = null;
	/**
	 * True while overlayTextView is in the window; it guards both adding and removing, so neither
	 * runs twice.
	 */
	private boolean overlayAdded = false;

	public z012IndexViewView(z012ViewBaseModel _currentViewModel) {
		super(_currentViewModel);
		// component init
		InitializeComponent();
	}

	/**
	 * The frame is created once and reused by every bind. Its attach listener puts the last label
	 * back into the window when the frame is attached again and removes it when the frame is
	 * detached, so the label is in the window only while the frame is.
	 */
	private void InitializeComponent() {
		frameLayout = new FrameLayout(currentViewModel.currentPage
				.getCurrentActivity());
		FrameLayout.LayoutParams tmpFormatLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(tmpFormatLayoutParams);
		frameLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (overlayTextView != null && !overlayAdded) {
					((WindowManager) currentViewModel.currentPage.getCurrentActivity().getSystemService(
							android.content.Context.WINDOW_SERVICE)).addView(overlayTextView, overlayParams);
					overlayAdded = true;
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				removeOverlay();
			}
		});
	}

	private void removeOverlay() {
		// removeViewImmediate runs only for a label that was added, and the flag is cleared so
		// that a later attach adds the label again.
		if (overlayAdded) {
			((WindowManager) currentViewModel.currentPage.getCurrentActivity().getSystemService(
					android.content.Context.WINDOW_SERVICE)).removeViewImmediate(overlayTextView);
			overlayAdded = false;
		}
	}

	/**
	 * Read by the item-click handler; taps are ignored while it is false.
	 */
	private boolean enabled = true;
	private void itemClick(z012InvokeResult tmpInvokeResult)throws Exception {
		((z012IndexViewModel) currentViewModel).OnSelected(tmpInvokeResult);
	}


    /**
     * Each top-level entry becomes one index record, and each entry in its indexdata array becomes
     * one item. Each item records the entry's position as its group and the entry's indexvalue as
     * its header text, and the first item gets bfirst. Example: entry A with two items and entry B
     * with none give index records A and B, plus items (A, group 0, first) and (A, group 0, not
     * first); group 1 then has no list position. Missing texts become empty strings, and null or
     * empty arrays add nothing.
     */
    private void parseJsonData(List<z012JsonValue> data,
			List<z012IndexViewItemData> datas,
			List<z012IndexViewIndexItemData> indexs) throws Exception {
        if (data != null) {
			if (data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					z012JsonValue item = data.get(i);
					z012IndexViewIndexItemData iteminfo = new z012IndexViewIndexItemData();
					iteminfo.setIndexId(item.GetNode().GetOneText("indexid", ""));
					iteminfo.setIndexValue(item.GetNode().GetOneText("indexvalue","")
							);
					indexs.add(iteminfo);
					List<z012JsonValue> indexdata = item.GetNode().GetOneArray(
							"indexdata");
					if (indexdata != null) {
						if (indexdata.size() > 0) {
							for (int p = 0; p < indexdata.size(); p++) {
								z012JsonValue oneitem = indexdata.get(p);
								z012IndexViewItemData onevaluedata = new z012IndexViewItemData();
								onevaluedata.setTag(oneitem.GetNode()
										.GetOneText("tag", ""));
								onevaluedata.setValue(oneitem.GetNode()
										.GetOneText("value", ""));
								onevaluedata.setIndexGroup(i); // 记录分组号
								onevaluedata.setIndexName(iteminfo
										.getIndexValue()); // 记录关联的INDEX
								if (p == 0) {
									onevaluedata.setBfirst(true);
								} else {
									onevaluedata.setBfirst(false);
								}
								datas.add(onevaluedata);
							}
						}
					}
				}
			}
		}
	}
    
    protected void BindViewData(List<z012JsonValue> data, final z012IScriptEnv callEnv,
                                final z012InvokeResult tmpInvokeResult)throws Exception {
		// New lists are made on each call, and the click listener below captures these.
		final List<z012IndexViewItemData> datas = new ArrayList<z012IndexViewItemData>();
		final List<z012IndexViewIndexItemData> indexdatas = new ArrayList<z012IndexViewIndexItemData>();
        parseJsonData(data, datas, indexdatas);
        // 开始构建一个全局的View
        frameLayout.removeAllViews();
		LinearLayout child = new LinearLayout(
				currentViewModel.currentPage.getCurrentActivity());

        ListView listview = new ListView(currentViewModel.currentPage.getCurrentActivity());
		//计算字体大小
		int fontsize=GetDeviceFontSize(z012MyTools.Instance.StrToInt( currentViewModel.GetPropertyValue("fontsize", callEnv),9));
        // The row font size above is the fontsize property, read through StrToInt with 9, then
        // passed through GetDeviceFontSize. The color helper gets 0xFF000000, opaque black, as its
        // second argument.
        int fontcolor = z012MyTools.Instance.GetColorFromString(currentViewModel.GetPropertyValue("forecolor",
                callEnv), 0xFF000000);
        adapter = new z012IndexViewDataAdapter(currentViewModel.currentPage.getCurrentActivity(), datas,fontsize,fontcolor);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Bounds check against the captured list. The group number recorded in
				// parseJsonData is the position of the item's index record, so the index lookup
				// below stays in range.
				if (position >= 0 && position < datas.size()) {
					if (enabled) {
						z012IndexViewItemData info = datas.get(position);
						z012IndexViewIndexItemData indexdata = indexdatas.get(info.getIndexGroup());
						
						// The result node carries the group's indexid and the item's tag and
						// value. The same invoke result from the binddata call is overwritten on
						// each tap, and failures are logged rather than thrown out of the click
						// callback.
						z012JsonNode m = new z012JsonNode();
						m.SetOneText("indexid", indexdata.getIndexId());
						m.SetOneText("tag", info.getTag());
						m.SetOneText("value", info.getValue());

                        try {
							tmpInvokeResult.SetResultNode(m);
							itemClick(tmpInvokeResult);
                        } catch (Exception e) {
							z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012IndexView调用itemClick错误", e);
                        }
                    }
                }
			}
        });
		child.addView(listview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		FrameLayout.LayoutParams currentLayoutparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout.addView(child, currentLayoutparams);
		// 侧边索引栏的行高
        int itemHeight;
		// Side-bar row height follows the vertical zoom, with 0 read as 1: a zoom of 1.5 gives 40
		// * 1.5 = 60 px.
		double yZoomSetting = currentViewModel.getCurrentPage().getYZoom();
		if (yZoomSetting == 0) {
			yZoomSetting = 1;
		}
		itemHeight = (int) (ItemHeight * yZoomSetting);

        // The side bar gets the scaled row font size plus 2 and the list's color, and it uses the
        // list adapter as its SectionIndexer.
        _z012IndexViewSideBar = new z012IndexViewSideBar(currentViewModel.currentPage.getCurrentActivity(),indexdatas, fontsize+2, fontcolor, itemHeight);
        _z012IndexViewSideBar.setListView(listview);
        TextView mTextView = new TextView(currentViewModel.currentPage.getCurrentActivity());
		float xZoomSetting = (float) currentViewModel.getCurrentPage().getXZoom();
		if (xZoomSetting == 0) {
			xZoomSetting = 1;
		}
		// The label uses the smaller of the two zooms. An x zoom of 1.2 and a y zoom of 1.5 give
		// 1.2, which makes a 96 px square label and a side bar 48 px wide, while its rows stay 60
		// px high.
		float zoom = xZoomSetting < (float) yZoomSetting ? xZoomSetting : (float) yZoomSetting;
		int textsize = (int) (80 * zoom);
		mTextView.setHeight(textsize);
		mTextView.setWidth(textsize);
		mTextView.setGravity(Gravity.CENTER);
		ColorDrawable   backgroundcolor = new ColorDrawable (Color.BLACK);
		mTextView.setBackgroundDrawable(new BitmapDrawable(z012ImageUtil.getCircleBitmap(backgroundcolor, textsize, textsize,textsize/2)));
		mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetDeviceFontSize(50));
        mTextView.setVisibility(View.INVISIBLE);
        // The label window wraps its content and is neither focusable nor touchable, so touches go
        // through to the views beneath it.
        WindowManager windowManager = (WindowManager) currentViewModel.currentPage.getCurrentActivity().getSystemService(
                android.content.Context. WINDOW_SERVICE);
        // 创建所需的对象
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// Any label left from a previous bind is removed first, so only the newest one is in the
		// window; the fields then record it for the attach listener.
		removeOverlay();
		windowManager.addView(mTextView, p);
		overlayTextView = mTextView;
		overlayParams = p;
		overlayAdded = true;
		_z012IndexViewSideBar.setTextView(mTextView);
		// The side bar's background comes from the backgroundcolor property, the same property
		// that setViewBackgroundColor applies later.
		int backgroundcolorint = z012MyTools.Instance.GetColorFromString(
				currentViewModel.GetPropertyValue("backgroundcolor", callEnv), 0);
		_z012IndexViewSideBar.setBackgroundColor(backgroundcolorint);
		FrameLayout.LayoutParams sidebarLayoutparams = new FrameLayout.LayoutParams(
				(int) (ItemHeight * zoom), FrameLayout.LayoutParams.MATCH_PARENT);
		// Pinned to the right edge, on top of the list, which fills the whole frame.
		sidebarLayoutparams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		frameLayout.addView(_z012IndexViewSideBar, sidebarLayoutparams);
	}

	@Override
	public View GetRealView() {
		return frameLayout;
	}

	@Override
	public void ReDrawView() {
		super.ReDrawView();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setViewBackgroundColor(int color) {
		// Colors the whole frame; the side bar gets the same color only after a bind has created
		// it.
		this.GetRealView().setBackgroundColor(color);
		if (_z012IndexViewSideBar != null) {
			_z012IndexViewSideBar.setBackgroundColor(color);
		}
	}

	// 字体大小
	public void setViewFontSize(int fontsize) {
		// Before the first bind neither target exists and nothing changes here. The adapter gets
		// the device-scaled size and is notified so that visible rows rebind, while the side bar
		// gets the raw value.
		if (this.adapter != null) {
			int size = GetDeviceFontSize(fontsize);
			adapter.setFontSize(size);
			adapter.notifyDataSetChanged();
		}
		if (_z012IndexViewSideBar != null) {
			_z012IndexViewSideBar.setFontSize(fontsize);	
		}
	}

	// 字体颜色
	public void setViewTextColor(int color) {
		// Notifying the adapter rebinds the visible rows, since getView applies the color on every
		// bind.
		if (this.adapter != null) {
			adapter.setTextColor(color);
			adapter.notifyDataSetChanged();
		}
		if (_z012IndexViewSideBar != null) {
			_z012IndexViewSideBar.setFontColor(color);
		}
    }
}
