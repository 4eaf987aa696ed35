/*
 * Shows a list of JSON items as a paged grid: a ViewPager whose pages are GridViews, each filled
 * from a slice of the shared datas list, with a row of guide dots laid over the bottom of the
 * pager. bindGridItemDatas and addItems set the data, recompute the page count, rebuild the dots
 * when needed and call refreshGridView, which replaces the pager adapter with freshly built page
 * grids. In looping mode a copy of the last page is put first and a copy of the first page last,
 * so that swiping past either end can jump to the real page. Each cell is built from the
 * _viewTemplate JSON, and a transparent overlay on it forwards touches and clicks to the
 * z012GridViewModel. A long press toggles a delete mode, when deletion is allowed, that shows a
 * delete icon on every built cell and shakes it.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012GridView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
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
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012Layout.z012LayoutControl;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012GridViewView extends z012ViewControl {
	/**
	 * Used when mNumRows is negative, so that a single page can hold every item up to 9999 rows.
	 */
	private static final int MAXROWS = 9999;
	/**
	 * Raw flag from setLooping; page building checks isLooping(), which also needs more than one
	 * page and positive rows, while onPageSelected and getGuidePointIndex read this field
	 * directly.
	 */
	private boolean isLooping;
	private boolean isAllowDel = false;
	/**
	 * Current delete-mode state, read by delAnimation each time a cell is bound and by the click
	 * paths, which ignore clicks while it is true.
	 */
	private boolean isShowDelete = false;
	/**
	 * Fixed id given to the guide-dot row so that createGuidePointView and removeBottomGuideView
	 * can find it again with findViewById.
	 */
	private int bottomGuideId = 111002;
	protected ViewPager viewPager;
	/**
	 * Multiplied by mNumRows in getPageItemNum to give the number of items per page.
	 */
	protected int mNumColumns;
	protected int mNumRows;
	protected String _viewTemplate;
	/**
	 * The one item list every page adapter reads from; bindGridItemDatas keeps the caller's list
	 * itself, so addItems and removals change that list.
	 */
	private List<z012JsonValue> datas;
	private Animation shake;
	/**
	 * Pager position, which in looping mode counts the leading copy page, so it is turned into a
	 * dot index with getGuidePointIndex.
	 */
	private int currentPageIndex;
	/**
	 * Number of real pages, not counting the two copy pages added in looping mode.
	 */
	private int viewPagerSize;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used as the origin for the swipe-angle
	 * check.
	 */
	private int mLastMotionX;
	private int mLastMotionY;
	/**
	 * One dot per real page, or empty when no dots are shown; its length is compared with
	 * viewPagerSize to decide whether the dots must be rebuilt.
	 */
	private ImageView[] guidePoints = {};

	/** show UI **/
	class GridViewView extends LinearLayout {
		public GridViewView(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// On down it asks the parent not to intercept, so a horizontal swipe reaches the
			// pager; a mostly vertical move or the final up hands the gesture back to the parent.
			int action = ev.getAction();
			int y = (int) ev.getRawY();
			int x = (int) ev.getRawX();
			boolean result = false;
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				double childDis = Math.abs(y - mLastMotionY);
				double parentDis = Math.abs(x - mLastMotionX);
				double ang = Math.atan2(childDis, parentDis);
				// atan2 gives radians, so the threshold 60 means 0.6 rad: dy 30 and dx 40 give
				// 0.64, so angle 64 and the parent is released; dy 10 and dx 40 give angle 24,
				// which keeps the pager in control.
				int angle = (int) (ang * 100);
				// mostly vertical movement: let the parent handle the gesture
				if (angle > 60) {
					getParent().requestDisallowInterceptTouchEvent(false);
					// Returns false without calling the superclass, so this layout does not
					// intercept the move.
					return result;
				}
				break;
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				mLastMotionX = x;
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			default:
				break;
			}
			result = super.onInterceptTouchEvent(ev);
			return result;
		}
	}

	public z012GridViewView(z012ViewBaseModel model) {
		super(model);
		InitializeComponent();
	}

	private void initShake() {
		// Rocks between -2 and 2 degrees around an absolute pivot at pixel (1, 1), near the item's
		// top-left corner.
		shake = new RotateAnimation(-2, 2, 1f, 1f);
		shake.setDuration(180);
		// Repeats forever with reverse mode, so the wiggle continues until delAnimation calls
		// clearAnimation.
		shake.setRepeatCount(Animation.INFINITE);
		shake.setRepeatMode(Animation.REVERSE);
	}

	private void initGridPageViewMode() {
		// The FrameLayout stacks the dot row on top of the pager; the pager is added first so the
		// dots draw over it.
		FrameLayout _gridviewFL = new FrameLayout(currentViewModel.currentPage.getCurrentActivity());
		_gridviewFL.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initViewPager(_gridviewFL);
		initGuidePager(_gridviewFL);
		_gridView_control.addView(_gridviewFL);
	}

	private void initViewPager(FrameLayout _gridviewFL) {
		viewPager = new ViewPager(currentViewModel.currentPage.getCurrentActivity());
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		_gridviewFL.addView(viewPager);
	}

	private void initGuidePager(FrameLayout _gridviewFL) {
		LinearLayout bottomGuideLinearLayout = new LinearLayout(currentViewModel.currentPage.getCurrentActivity());
		FrameLayout.LayoutParams bottomGuideLP = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomGuideLP.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		bottomGuideLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// This id is what later lookups of the dot row depend on, so it must not clash with other
		// ids in _gridView_control.
		bottomGuideLinearLayout.setId(bottomGuideId);
		_gridviewFL.addView(bottomGuideLinearLayout, bottomGuideLP);
	}

	/**
	 * Rebuilds the dots from scratch, one per real page, highlighting selectedIndex, which is a
	 * dot index rather than a pager position.
	 */
	private void createGuidePointView(int selectedIndex) {
		guidePoints = new ImageView[viewPagerSize];
		LinearLayout bottomGuideLinearLayout = (LinearLayout) _gridView_control.findViewById(bottomGuideId);
		FrameLayout.LayoutParams bottomGuideLP = (FrameLayout.LayoutParams) bottomGuideLinearLayout.getLayoutParams();
		double sdmult = currentViewModel.getCurrentPage().getYZoom();
		// A zoom of 0 is treated as 1 so the dots never shrink to nothing; zoom 1.5 gives 15-pixel
		// dots and a 36-pixel bottom margin.
		if (sdmult == 0) {
			sdmult = 1;
		}
		int wh = (int) (10 * sdmult);
		bottomGuideLP.bottomMargin = (int) (24 * sdmult);
		bottomGuideLinearLayout.removeAllViews();
		bottomGuideLinearLayout.setGravity(Gravity.BOTTOM);
		Drawable disc = currentViewModel.currentPage.getCurrentActivity().getResources()
				.getDrawable(android.R.drawable.presence_online);
		Drawable discbg = currentViewModel.currentPage.getCurrentActivity().getResources()
				.getDrawable(android.R.drawable.presence_invisible);
		// The key strings given here are the ones setCurrentGuidePoint passes to
		// getImageCacheBitmap, so this method has to run before any page change repaints the dots.
		Bitmap discSelect = z012ImageManager.Instance.getImageBitmap(currentViewModel.currentPage.getCurrentActivity(),
				disc, wh, wh, "z012_guide_online_img");
		Bitmap discNormal = z012ImageManager.Instance.getImageBitmap(currentViewModel.currentPage.getCurrentActivity(),
				discbg, wh, wh, "z012_guide_invis_img");
		for (int i = 0; i < guidePoints.length; i++) {
			ImageView point = new ImageView(currentViewModel.currentPage.getCurrentActivity());
			point.setPadding(0, (int) (15 * sdmult), (int) (15 * sdmult), 0);
			point.setImageBitmap(i == selectedIndex ? discSelect : discNormal);
			point.setTag(i);
			guidePoints[i] = point;
			bottomGuideLinearLayout.addView(point);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Offset and pixel offset both zero mean the pager is resting exactly on a page, so
			// the parent may intercept again.
			if (arg1 == 0 && arg2 == 0) {
				_gridView_control.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Called before currentPageIndex is updated, because setCurrentGuidePoint compares the
			// new position with the old one.
			setCurrentGuidePoint(position);
			currentPageIndex = position;
			if (isLooping) {
				// With 3 real pages the adapter holds 5 views (copy of page 2, pages 0 to 2, copy
				// of page 0) and pageIndex is 3: landing on 0 jumps to 3, landing on 4 jumps to 1,
				// without animation.
				int pageIndex = viewPager.getAdapter().getCount() - 2;
				if (position < 1) {
					viewPager.setCurrentItem(pageIndex, false);
				} else if (position > pageIndex) {
					viewPager.setCurrentItem(1, false);
				}
			}
		}
	}

	/**
	 * Adapter for one page's GridView; pageIndex is the real page number and every count is worked
	 * out against the shared datas list.
	 */
	class ViewPager_Grid_Adapter extends BaseAdapter {
		private Context mActivity;
		private int pageItemNum;
		private int pageIndex;
		private List<z012JsonValue> gradItems;
		private List<View> gridItemViews;

		public ViewPager_Grid_Adapter(Context mActivity, int pageIndex) {
			this.mActivity = mActivity;
			this.pageIndex = pageIndex;
			this.pageItemNum = getPageItemNum();
			this.gradItems = new ArrayList<z012JsonValue>();
			this.gridItemViews = new ArrayList<View>();
			// Takes every item from this page's first item to the end of datas; getCount limits
			// the grid to this page's share. With 6 per page and 14 items, page 1 holds items 6 to
			// 13 but shows 6.
			for (int i = pageItemNum * pageIndex; i < datas.size(); i++) {
				gradItems.add(datas.get(i));
			}
		}

		public void clear() {
			gradItems.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			int dataSize = datas.size();
			int pagerNum = dataSize / pageItemNum;
			// Only the page whose index equals dataSize / pageItemNum gets the remainder: 14 items
			// at 6 per page give page 2 a count of 2, while 12 items give pages 0 and 1 a count of
			// 6 each.
			return pageIndex == pagerNum ? (dataSize - pageItemNum * pageIndex) : pageItemNum;
		}

		@Override
		public Object getItem(int position) {
			return gradItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			final z012LayoutControl layoutControl;

			z012ViewBaseModel tmpModelItem = null;
			try {
				final z012JsonValue itemData = gradItems.get(position);
				final HashMap<String, String> map = z012MyAndoridTools.Instance
						.convertJsonToMap(itemData.ExportToText(false));
				if (convertView != null) {
					RelativeLayout _tml = (RelativeLayout) convertView;
					View childView = _tml.getChildAt(0);
					if (childView != null && childView instanceof z012IViewBaseView) {
						tmpModelItem = ((z012IViewBaseView) childView).GetCurrentModel();
					}
					itemView = convertView;
				} else {
					itemView = new RelativeLayout(mActivity);
					z012JsonValue _tmpv = new z012JsonValue();
					// Each new cell parses the template again, so every cell gets its own model
					// and view tree.
					_tmpv.LoadDataFromText(_viewTemplate);
					z012JsonNode _deftemnode = _tmpv.GetNode();
					if (_deftemnode != null) {
						tmpModelItem = z012ViewContainer.Instance.ParseView(currentViewModel.getCurrentPage(),
								_deftemnode, currentViewModel);
					}
					// If the template has no node, tmpModelItem stays null and this call throws;
					// the catch below logs it and the partly built itemView is returned.
					tmpModelItem.ComputeViewSize();
					tmpModelItem.ReDrawView();
					layoutControl = (z012LayoutControl) tmpModelItem.GetView();

					// The overlay covers the template view with the same size, so it is the view
					// that receives touches and clicks on the cell.
					TextView adressView = new TextView(mActivity);
					adressView.setHeight(layoutControl.Height);
					adressView.setWidth(layoutControl.Width);
					adressView.setBackgroundColor(Color.TRANSPARENT);
					adressView.setClickable(true);
					adressView.setEnabled(true);
					adressView.setFocusable(true);
					// Returns false so the overlay's click handling still runs after the touch is
					// forwarded.
					adressView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							z012JsonValue itemData = (z012JsonValue) v.getTag();
							// Writes the template model's unique key into the item's node as
							// __address before forwarding, so the model's handlers can tell which
							// cell view was touched.
							itemData.GetNode().SetOneText("__address", layoutControl.GetCurrentModel().getUniqueKey());
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								grid_control_item_touchdown(itemData);
								break;
							case MotionEvent.ACTION_UP:
								grid_control_item_ontouchup(itemData);
								break;
							case MotionEvent.ACTION_CANCEL:
								grid_control_item_ontouchcancel();
								break;
							}
							return false;
						}
					});
					adressView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							z012JsonValue itemData = (z012JsonValue) v.getTag();
							itemData.GetNode().SetOneText("__address", layoutControl.GetCurrentModel().getUniqueKey());
							grid_control_item_Click(itemData);
						}
					});
					// Returns false, so the long press is not consumed by the overlay.
					adressView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							return false;
						}
					});
					((RelativeLayout) itemView).addView(layoutControl.GetRealView());
					((RelativeLayout) itemView).addView(adressView, new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

					ImageView del_image = new ImageView(mActivity);
					del_image.setTag("del_img");
					del_image.setVisibility(View.GONE);
					del_image.setImageResource(android.R.drawable.ic_delete);
					RelativeLayout.LayoutParams del_image_rl = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					del_image_rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					del_image_rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					((RelativeLayout) itemView).addView(del_image, del_image_rl);
				}
				((RelativeLayout) itemView).getChildAt(1).setTag(itemData);

				// Fills every binding property from the item's field with the same binding name,
				// so a missing field passes null; the overlay's tag was just reset to this
				// position's item, so a recycled cell reports the new data.
				for (z012ModelPropertyBase pb : tmpModelItem.GetChildrenBindingProperties()) {
					pb.SetPropertyValue(map.get(pb.getBindingName()));
				}
				// Applied on every bind so recycled cells follow the current isShowDelete state.
				final ImageView del_image = (ImageView) itemView.findViewWithTag("del_img");
				delAnimation(itemView, del_image);
				del_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Turns the cell position back into a datas index: page 1 with 6 items per
						// page and position 2 gives index 8.
						int index = pageIndex * pageItemNum + position;
						grid_control_item_Removed(itemData, index);
					}
				});
				// Every getView call appends, recycled views included, so the same view can appear
				// here more than once; editGridItem walks this list.
				gridItemViews.add(itemView);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012GridView : getView\n", e);
			}
			return itemView;
		}

		/**
		 * Reapplies the current delete state to each cell view this adapter has handed out.
		 */
		public void editGridItem() {
			int size = gridItemViews.size();
			for (int i = 0; i < size; i++) {
				ImageView del_image = (ImageView) gridItemViews.get(i).findViewWithTag("del_img");
				delAnimation(gridItemViews.get(i), del_image);
			}
		}

		private void delAnimation(View itemView, ImageView del_image) {
			if (isShowDelete) {
				del_image.setVisibility(View.VISIBLE);
				itemView.startAnimation(shake);
			} else {
				del_image.setVisibility(View.GONE);
				itemView.clearAnimation();
			}
		}
	}

	/**
	 * Pages are views built in advance; instantiateItem adds the view at that position to the
	 * pager and destroyItem removes it.
	 */
	class MyPagerAdapter extends PagerAdapter {
		private List<View> views;

		MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		public void clear() {
			views.clear();
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(View view, int position, Object arg2) {
			((ViewPager) view).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * Used by clearAllGridItem and setMyPagerGridItemDeleteState to reach each page's GridView
		 * and its adapter.
		 */
		public Object getItem(int position) {
			return views.get(position);
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			View view = views.get(arg1);
			((ViewPager) arg0).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is the right match.
			return arg0 == arg1;
		}
	}

	/** function **/
	private void clearAllGridItem() {
		// Empties each page's grid adapter, then the page list, then removes the dots; nothing
		// happens to the pages if no adapter was ever set.
		MyPagerAdapter adapter = (MyPagerAdapter) viewPager.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				ViewPager_Grid_Adapter grid_adapter = (ViewPager_Grid_Adapter) ((GridView) adapter.getItem(i))
						.getAdapter();
				grid_adapter.clear();
			}
			adapter.clear();
		}
		removeBottomGuideView();
	}

	private boolean isLooping() {
		// Looping needs the flag, more than one page and positive rows; with one page no copy
		// pages are added, even when the flag is set.
		return isLooping && viewPagerSize > 1 && mNumRows > 0;
	}

	private int getPageItemNum() {
		// A negative row count is overwritten in the field with MAXROWS; zero rows or columns give
		// 0 here, and the division in getPagerSize then throws ArithmeticException.
		if (mNumRows < 0) {
			mNumRows = MAXROWS;
		}
		return mNumRows * mNumColumns;
	}

	private int getPagerSize() {
		int dataSize = datas.size();
		int pageItemNum = getPageItemNum();
		// Ceiling division: 14 items at 6 per page give 2 with remainder 2, so 3 pages; an empty
		// list gives 0.
		int size = dataSize / pageItemNum;
		if (dataSize % pageItemNum != 0) {
			size++;
		}
		return size;
	}

	private List<View> getGridViews() {
		List<View> pageViews = new ArrayList<View>();
		for (int i = 0; i < viewPagerSize; i++) {
			pageViews.add(getViewPagerGridItem(i));
		}
		return pageViews;
	}

	/**
	 * Builds one page: a GridView with mNumColumns columns whose adapter covers page pagerPostion.
	 */
	private View getViewPagerGridItem(int pagerPostion) {
		GridView gridView = new GridView(currentViewModel.currentPage.getCurrentActivity());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Clicks are ignored while delete mode is on.
				if (!isShowDelete) {
					z012JsonValue tmpItemData = (z012JsonValue) arg0.getAdapter().getItem(position);
					grid_control_item_Click(tmpItemData);
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A long press toggles delete mode, then notifies the model; returning true
				// consumes the press.
				editItem();
				grid_control_onlongtouch();
				return true;
			}
		});
		// A transparent selector hides the default highlight drawn on the pressed cell.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		gridView.setNumColumns(mNumColumns);
		gridView.setAdapter(new ViewPager_Grid_Adapter(currentViewModel.currentPage.getCurrentActivity(), pagerPostion));
		return gridView;
	}

	/**
	 * Resets to the first page; in looping mode that is pager position 1, because position 0 holds
	 * the copy of the last page.
	 */
	private void initGridViewPager() {
		this.currentPageIndex = 0;
		this.viewPagerSize = getPagerSize();
		if (isLooping()) {
			currentPageIndex++;
		}
		if (this.viewPagerSize == 1) {
			removeBottomGuideView();
		}
	}

	/**
	 * pos is a datas index; newIndex is the dot of the current page, clamped to the last page, so
	 * being on dot 2 of 3 pages when only 2 pages remain gives dot 1.
	 */
	private void removeGridItem(int pos) {
		datas.remove(pos);
		viewPagerSize = getPagerSize();
		int newIndex = getGuidePointIndex(currentPageIndex);
		if (viewPagerSize < newIndex + 1) {
			newIndex = viewPagerSize - 1;
		}
		// In looping mode the pager position is one past the dot index because of the leading copy
		// page.
		int pagerIndex = isLooping() ? newIndex + 1 : newIndex;
		// Dots are removed when one page is left and rebuilt only when the page count changed.
		if (viewPagerSize == 1) {
			removeBottomGuideView();
		} else if (viewPagerSize != this.guidePoints.length) {
			createGuidePointView(newIndex);
			currentPageIndex = pagerIndex;
		}
		refreshGridView(pagerIndex);
	}

	private void removeBottomGuideView() {
		LinearLayout bottomGuideLinearLayout = (LinearLayout) _gridView_control.findViewById(bottomGuideId);
		bottomGuideLinearLayout.removeAllViews();
		guidePoints = new ImageView[0];
	}

	/**
	 * index is a pager position; every page is rebuilt from datas and the adapter is replaced, so
	 * all earlier cell views are dropped.
	 */
	private void refreshGridView(int index) {
		List<View> gridviews = getGridViews();
		List<View> pageviews;
		if (isLooping()) {
			pageviews = new ArrayList<View>();
			// The copy pages are separate GridViews built from the same page data, since one view
			// cannot sit in two pages; 3 pages give the order page 2, 0, 1, 2, 0.
			pageviews.add(getViewPagerGridItem(viewPagerSize - 1));
			pageviews.addAll(gridviews);
			pageviews.add(getViewPagerGridItem(0));
		} else {
			pageviews = gridviews;
		}
		viewPager.setAdapter(new MyPagerAdapter(pageviews));
		viewPager.setCurrentItem(index);
	}

	/**
	 * Converts both positions to dot indices and repaints only the two dots that change, using the
	 * bitmaps cached by createGuidePointView.
	 */
	private void setCurrentGuidePoint(int position) {
		int polintPos = getGuidePointIndex(position);
		int oldPos = getGuidePointIndex(currentPageIndex);
		if (oldPos == polintPos) {
			return;
		} else {
			guidePoints[polintPos].setImageBitmap(z012ImageManager.Instance
					.getImageCacheBitmap(currentViewModel.currentPage.getCurrentActivity(), "z012_guide_online_img"));
			guidePoints[oldPos].setImageBitmap(z012ImageManager.Instance
					.getImageCacheBitmap(currentViewModel.currentPage.getCurrentActivity(), "z012_guide_invis_img"));
		}
	}

	/**
	 * Walks every page, copy pages included, and reapplies the delete state to the cells each page
	 * has built.
	 */
	private void setMyPagerGridItemDeleteState() {
		MyPagerAdapter adapter = (MyPagerAdapter) viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			ViewPager_Grid_Adapter grid_adapter = (ViewPager_Grid_Adapter) ((GridView) adapter.getItem(i))
					.getAdapter();
			grid_adapter.editGridItem();
		}
	}

	/** Event **/
	private void grid_control_item_Click(z012JsonValue tmpItemData) {
		// Each event wraps the item's node in a z012InvokeResult and calls the model; a failed
		// cast or call is logged and swallowed.
		try {
			if (!isShowDelete) {
				z012InvokeResult _invokeres = new z012InvokeResult();
				_invokeres.SetResultNode(tmpItemData.GetNode());
				z012GridViewModel _control = (z012GridViewModel) currentViewModel;
				_control.OnTouched(_invokeres);
			}
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012GridView : grid_control_item_Click\n", e);
		}
	}

	/**
	 * The model is notified before the item leaves datas, so its handler still sees the old list.
	 */
	private void grid_control_item_Removed(z012JsonValue tmpItemData, int pos) {
		try {
			z012InvokeResult _invokeres = new z012InvokeResult();
			_invokeres.SetResultNode(tmpItemData.GetNode());
			z012GridViewModel _control = (z012GridViewModel) currentViewModel;
			_control.OnItemRemoved(_invokeres);
			removeGridItem(pos);
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012GridView : grid_control_item_Removed\n", e);
		}
	}

	private void grid_control_item_ontouchcancel() {
		try {
			z012GridViewModel _control = (z012GridViewModel) currentViewModel;
			_control.OnTouchCancel();
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012GridView : grid_control_item_ontouchcancel\n",
					e);
		}
	}

	private void grid_control_item_ontouchup(z012JsonValue tmpItemData) {
		try {
			z012InvokeResult _invokeres = new z012InvokeResult();
			_invokeres.SetResultNode(tmpItemData.GetNode());
			z012GridViewModel _control = (z012GridViewModel) currentViewModel;
			_control.OnTouchup(_invokeres);
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012GridView : grid_control_item_ontouchup\n", e);
		}
	}

	private void grid_control_item_touchdown(z012JsonValue tmpItemData) {
		try {
			z012InvokeResult _invokeres = new z012InvokeResult();
			_invokeres.SetResultNode(tmpItemData.GetNode());
			z012GridViewModel _control = (z012GridViewModel) currentViewModel;
			_control.OnTouchdown(_invokeres);
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012GridView : grid_control_item_touchdown\n", e);
		}
	}

	private void grid_control_onlongtouch() {
		try {
			z012GridViewModel _control = (z012GridViewModel) currentViewModel;
			_control.onLongTouch();
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012GridView : grid_control_onlongtouch\n", e);
		}
	}

	/** methods **/
	public void addItems(List<z012JsonValue> newPosts) {
		// Leaves delete mode; the rebuild below recreates every cell in the normal state. datas
		// must already be set by bindGridItemDatas.
		isShowDelete = false;
		datas.addAll(newPosts);
		// re computer page
		viewPagerSize = getPagerSize();
		int newIndex = currentPageIndex;
		// When pages now exceed currentPageIndex the pager moves to the last page: going from 1 to
		// 3 pages gives dot 2, and in looping mode pager position 3.
		if (viewPagerSize > currentPageIndex) {
			newIndex = viewPagerSize - 1;
			if (isLooping()) {
				currentPageIndex = newIndex;
				newIndex++;
			}
		}
		// Dots are rebuilt only for more than one page and only when their count no longer
		// matches.
		if (viewPagerSize > 1 && viewPagerSize != guidePoints.length) {
			createGuidePointView(newIndex);
		}
		refreshGridView(newIndex);
	}

	/**
	 * Maps a pager position to a dot index; with looping and 3 pages, position 2 gives dot 1,
	 * position 4 (the trailing copy of page 0) recurses with 0 and gives dot 0, and position 0
	 * comes back unchanged.
	 */
	public int getGuidePointIndex(int position) {
		if (isLooping && position > 0) {
			int mTopPageNum = viewPager.getAdapter().getCount() - 2;
			if (position < 1) {
				position = mTopPageNum;
			} else if (position > mTopPageNum) {
				return getGuidePointIndex(0);
			}
			position = position - 1;
		}
		return position;
	}

	/**
	 * A null list is treated as empty; an empty list clears the pages and dots, otherwise the dots
	 * and pages are built from the start.
	 */
	public void bindGridItemDatas(List<z012JsonValue> _posts) {
		isShowDelete = false;
		if (_posts == null) {
			datas = new ArrayList<z012JsonValue>();
		} else {
			datas = _posts;
		}
		initGridViewPager();
		if (datas.size() == 0) {
			clearAllGridItem();
		} else {
			if (viewPagerSize > 1) {
				createGuidePointView(0);
			}
			refreshGridView(currentPageIndex);
		}
	}

	/**
	 * Toggles delete mode only when deletion is allowed, then updates every built cell.
	 */
	public void editItem() {
		if (isAllowDel) {
			isShowDelete = isShowDelete ? false : true;
			setMyPagerGridItemDeleteState();
		}
	}

	protected GridViewView _gridView_control;

	/**
	 * _gridView_control must exist before initGridPageViewMode adds the pager frame to it.
	 */
	private void InitializeComponent() {
		this._gridView_control = new GridViewView(currentViewModel.currentPage.getCurrentActivity());
		this._gridView_control.setOrientation(LinearLayout.VERTICAL);
		initShake();
		initGridPageViewMode();
	}

	@Override
	public View GetRealView() {
		return this._gridView_control;
	}

	/**
	 * Rebuilds the pages from the current data after a row or column change, returning to the
	 * first page; with no data nothing is rebuilt.
	 */
	public void resetRowsOrColumns() {
		if (datas != null && datas.size() > 0) {
			initGridViewPager();
			if (viewPagerSize > 1) {
				createGuidePointView(0);
			}
			refreshGridView(currentPageIndex);
		}
	}

	public void setLooping(boolean isLooping) {
		this.isLooping = isLooping;
	}

	/**
	 * Turning deletion off while delete mode is on also leaves delete mode; cells are only updated
	 * when data, and so pages, exist.
	 */
	public void setAllowDel(boolean isAllowDel) {
		this.isAllowDel = isAllowDel;
		if (datas != null && datas.size() > 0) {
			if (!isAllowDel && isShowDelete) {
				isShowDelete = false;
			}
			setMyPagerGridItemDeleteState();
		}
	}

	@Override
	public void ReDrawView() {
		super.ReDrawView();
	}
}
