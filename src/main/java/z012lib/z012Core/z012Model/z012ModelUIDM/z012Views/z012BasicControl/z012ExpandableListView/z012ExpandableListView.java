/*
 * Shows a two-level list on an Android ExpandableListView whose data is a list of JSON values,
 * each holding a "group" value and an optional "children" array. Rows are built from JSON
 * templates parsed into view models, then filled by copying data fields into the models' binding
 * properties by binding name. A click on a group goes through groupExpand and then reports the
 * group's node to the model; a click on a child reports the child's node. Divider colours come
 * from the model, with the divider height taken from the page's vertical zoom.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012ExpandableListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012IViewBaseView;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewContainer;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012ExpandableListView extends z012ViewControl {

	public z012ExpandableListView(z012ViewBaseModel model) {
		super(model);
		InitializeComponent();
	}

	/**
	 * Both click listeners return true, so the list's default handling is consumed; group
	 * expansion is driven only by groupExpand. The group listener casts getGroup's result to
	 * z012JsonValue, which holds because the adapter returns the "group" value.
	 */
	private void InitializeComponent() {
		_expandableListView_control = new ExpandableListView(
				currentViewModel.currentPage.getCurrentActivity());
		_expandableListView_control.setDrawSelectorOnTop(true);
		_expandableListView_control.setGroupIndicator(null);
		_expandableListView_control.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				try {
					groupExpand(groupPosition);
					z012InvokeResult node = new z012InvokeResult();
					z012JsonValue ds = (z012JsonValue) parent
							.getExpandableListAdapter().getGroup(groupPosition);
					node.SetResultNode(ds.GetNode());
					((z012ExpandableListViewModel) currentViewModel)
							.OnGroupTouched(node);
				} catch (Exception ex) {
					z012RunTimeEnv.Instance
							.getRunTimeLog()
							.WriteErrorLog(
									"z012ExpandableListView : OnGroupTouched\n",
									ex);
				}
				return true;
			}
		});
		_expandableListView_control
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						try {
							z012InvokeResult node = new z012InvokeResult();
							z012JsonValue ds = (z012JsonValue) parent
									.getExpandableListAdapter().getChild(
											groupPosition, childPosition);
							node.SetResultNode(ds.GetNode());
							((z012ExpandableListViewModel) currentViewModel)
									.OnChildTouched(node);
						} catch (Exception ex) {
							z012RunTimeEnv.Instance
									.getRunTimeLog()
									.WriteErrorLog(
											"z012ExpandableListView : OnChildTouched\n",
											ex);
						}
						return true;
					}
				});
	}

	/**
	 * The zoom is truncated to an int; a zoom of 0.5 gives 0 and is raised to 1, while 2.3 gives
	 * 2.
	 */
	private int getDividerHeight() {
		int h = 0;
		int d = (int) currentViewModel.getCurrentPage().getYZoom();
		if (d == 0) {
			h = 1;
		} else {
			h = (int) currentViewModel.getCurrentPage().getYZoom();
		}
		return h;
	}

	/**
	 * When true, every group toggles on its own; when false, opening a group collapses the one
	 * clicked before.
	 */
	protected boolean isSyncExpand = false;

	/**
	 * Position of the last group passed to groupExpand, -1 before the first call.
	 */
	private int lastClick = -1;

	/**
	 * With isSyncExpand false: the first call expands the group; a different group collapses
	 * lastClick and expands the new one; the same group toggles. With it true, lastClick is set to
	 * the position first, so only the toggle branch runs. Example: clicks on 0, 2, 2 expand 0,
	 * swap to 2, then collapse 2.
	 */
	private void groupExpand(int groupPosition) {
		if (isSyncExpand) {
			lastClick = groupPosition;
		}
		if (lastClick == -1) {
			_expandableListView_control.expandGroup(groupPosition);
		}
		if (lastClick != -1 && lastClick != groupPosition) {
			_expandableListView_control.collapseGroup(lastClick);
			_expandableListView_control.expandGroup(groupPosition);
		}
		if (lastClick == groupPosition) {
			if (_expandableListView_control.isGroupExpanded(groupPosition)) {
				_expandableListView_control.collapseGroup(groupPosition);
			} else {
				if (_expandableListView_control.isGroupExpanded(groupPosition) == false) {
					_expandableListView_control.expandGroup(groupPosition);
				}
			}
		}
		lastClick = groupPosition;
	}

	protected ExpandableListView _expandableListView_control;

	@Override
	public View GetRealView() {
		return _expandableListView_control;
	}

	@Override
	public void ReDrawView() {
		super.ReDrawView();
	}

	/**
	 * JSON view templates, parsed again each time a new row wrapper is created.
	 */
	protected String _groupTemplate;
	protected String _childTemplate;

	/**
	 * Transparent falls back to defaultDevider; any other colour becomes a solid drawable, and the
	 * divider height is set from the zoom.
	 */
	protected void setChildDividerColor(int color) {
		if (color == Color.TRANSPARENT) {
			_expandableListView_control.setChildDivider(defaultDevider);
		} else {
			_expandableListView_control.setChildDivider(new ColorDrawable(color));
			int dh = getDividerHeight();
			_expandableListView_control.setDividerHeight(dh);
		}
	}

	protected void setDividerColor(int color) {
		if (color == Color.TRANSPARENT) {
			_expandableListView_control.setDivider(defaultDevider);
		} else {
			int dh = getDividerHeight();
			_expandableListView_control.setDivider(new ColorDrawable(color));
			_expandableListView_control.setDividerHeight(dh);
		}
	}

	/**
	 * A new adapter is installed on each call, and group 0 goes through groupExpand so the first
	 * group opens.
	 */
	public void setExpandabelDatas(List<z012JsonValue> datas) {
		this.datas = datas;
		MyExpandebleAdapter adapter = new MyExpandebleAdapter(currentViewModel.currentPage.getCurrentActivity());
		_expandableListView_control.setAdapter(adapter);
		groupExpand(0);
	}
	private Drawable defaultDevider;
	private java.util.List<z012JsonValue> datas;

	class MyExpandebleAdapter extends BaseExpandableListAdapter {

		private Context mContext;

		public MyExpandebleAdapter(Context context) {
			this.mContext = context;
		}

		public Object getChild(int groupPosition, int childPosition) {
			// Unlike getChildrenCount, this assumes the "children" array exists.
			z012JsonNode jsNode = datas.get(groupPosition).GetNode();	
			List<z012JsonValue> sub = jsNode.GetOneArray("children");
			return sub.get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@SuppressWarnings("deprecation")
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			try {
				// The child's JSON is flattened to a string map so that binding names can be
				// looked up as keys.
				z012JsonValue callNode = datas.get(groupPosition).GetNode().GetOneArray("children").get(childPosition);
				HashMap<String, String> dataMap = z012MyAndoridTools.Instance.convertJsonToMap(callNode.ExportToText(false));
				z012ViewBaseModel currentmodel = null;
				// A new row parses the child template into a view model, sizes and draws it, and
				// wraps its real view in a RelativeLayout. A recycled row takes the model back
				// from the wrapper's first child.
				if (convertView == null) {
					convertView = new RelativeLayout(mContext);
					z012JsonValue node = new z012JsonValue();
					node.LoadDataFromText(_childTemplate);					
					z012JsonNode viewNode = node.GetNode();
					if (viewNode != null) {
						currentmodel = z012ViewContainer.Instance.ParseView(
								currentViewModel.getCurrentPage(), viewNode,currentViewModel);
					}
					currentmodel.ComputeViewSize();
					currentmodel.ReDrawView();
					((RelativeLayout) convertView).addView(currentmodel.GetView()
							.GetRealView());
				} else {
					View view = ((RelativeLayout) convertView).getChildAt(0);
					if (view != null && view instanceof z012IViewBaseView) {
						z012IViewBaseView v = (z012IViewBaseView) view;
						currentmodel = v.GetCurrentModel();
					}
				}
				// A binding name that is missing from the data gets null from the map. A property
				// named "id" registers the row model on the page under that value, so a recycled
				// row is registered again under its new id.
				for (z012ModelPropertyBase bsp : currentmodel
						.GetChildrenBindingProperties()) {
					String v = dataMap.get(bsp.getBindingName());
					bsp.SetPropertyValue(v);
					if(bsp.getPropertyName()!=null&&bsp.getPropertyName().equals("id")){
						currentViewModel.currentPage.SetChildMode(v, currentmodel);
					}
				}
			} catch (Exception ex) {
				z012RunTimeEnv.Instance
						.getRunTimeLog()
						.WriteErrorLog(
								"z012ExpandableListView : getChildView\n", ex);
			}
			// Errors are logged and the wrapper is still returned, which may leave the row blank.
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			z012JsonNode jsNode = datas.get(groupPosition).GetNode();			
			List<z012JsonValue> chs = jsNode.GetOneArray("children");
			// A group without a "children" array counts as having no children.
			if (chs != null) {
				return chs.size();
			} else {
				return 0;
			}
		}

		public Object getGroup(int groupPosition) {
			z012JsonNode jsNode = datas.get(groupPosition).GetNode();	
			return jsNode.GetOneValue("group");
		}

		public int getGroupCount() {
			return datas.size();
		}

		public long getGroupId(int groupPosition) {
			// Group and child IDs are plain positions, so hasStableIds reports false.
			return groupPosition;
		}

		@SuppressWarnings("deprecation")
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			try {
				z012JsonValue callNode = datas.get(groupPosition).GetNode().GetOneValue("group");
				HashMap<String, String> dataMap = z012MyAndoridTools.Instance.convertJsonToMap(callNode.ExportToText(false));
				z012ViewBaseModel currentmodel = null;
				if (convertView == null) {
					convertView = new RelativeLayout(mContext);
					z012JsonValue node = new z012JsonValue();
					node.LoadDataFromText(_groupTemplate);
					z012JsonNode viewNode = node.GetNode();
					if (viewNode != null) {
						currentmodel = z012ViewContainer.Instance.ParseView(
								currentViewModel.getCurrentPage(), viewNode,currentViewModel);
					}
					currentmodel.ComputeViewSize();
					currentmodel.ReDrawView();
					((RelativeLayout) convertView).addView(currentmodel.GetView()
							.GetRealView());
				} else {
					View view = ((RelativeLayout) convertView).getChildAt(0);
					if (view != null && view instanceof z012IViewBaseView) {
						z012IViewBaseView v = (z012IViewBaseView) view;
						currentmodel = v.GetCurrentModel();
					}
				}
				for (z012ModelPropertyBase bsp : currentmodel
						.GetChildrenBindingProperties()) {
					String v = dataMap.get(bsp.getBindingName());
					bsp.SetPropertyValue(v);
				}
			} catch (Exception ex) {
				z012RunTimeEnv.Instance
						.getRunTimeLog()
						.WriteErrorLog(
								"z012ExpandableListView : getGroupView\n", ex);
			}
			return convertView;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
