/*
 * Shows a full-screen popup where the user picks photos: first a grid of album folders, then a
 * grid of the images in the chosen folder, and finally a copy of each selected image is written to
 * the applet's temp directory. The selected image URLs are then passed to a script callback.
 * invokeSelectPhoto must run first, because it stores the call's parameters and computes the pixel
 * sizes that both grid builders read. Both screens share one popup and one LinearLayout, which
 * each builder clears and refills. Folder and image queries run on a background thread and post
 * their results back to the UI thread behind a shared progress dialog.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Album;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012AnimationUtil;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012AlbumSelectPhoto {
	/**
	 * Call parameters stored by invokeSelectPhoto so the OK button handler can read them later.
	 */
	private boolean _isSingle;
	private int _width;
	private int _height;
	private int _quality;
	private String _onCallBack;
	private z012IScriptEnv _scriptEnv;
	private z012InvokeResult _jsonResult;

	private z012BaseActivity _mContext;
	private PopupWindow popupWindow;
	private RelativeLayout relativeLayout;
	private RelativeLayout previewRelativeLayout;
	/**
	 * Static, so every instance shares one dialog slot; each showDialog overwrites it, and
	 * dismissDialog only closes the most recent one.
	 */
	private static ProgressDialog proDialog;
	/**
	 * The same map instance goes to z012AlbumImageGridAdapter and is read by dealSelImages; it is
	 * cleared each time the folder grid is rebuilt.
	 */
	private Map<String, z012AlbumImagePath> selMap = new HashMap<String, z012AlbumImagePath>();
	/**
	 * Replaced wholesale by the background query; the grid click handler reads this field, so it
	 * sees the loaded list only after that assignment.
	 */
	private List<z012AlbumImagePath> imagesList;
	private List<z012AlbumImagePath> allPathList;

	/**
	 * Both grids use four columns, and columnWidth is the screen width divided by this.
	 */
	private static final int NUMCOLUMNS = 4;
	private static final int BUTTON_WIDTH = 80;
	private static final int BUTTON_HEIGHT = 50;

	/**
	 * Reference dimensions for a 180-wide cell; computeSize scales each one by bg_width/180.
	 */
	private static final int ITEM_BG_WIDTH = 180;
	private static final int ITEM_BG_HEIGHT = 195;
	private static final int ITEM_IMAGE_WIDTH = 130;
	private static final int ITEM_IMAGE_HEIGHT = 130;
	private static final int ITEM_IMAGE_PADDING = 25;
	private static final int SEL_IMAGE_WIDTH = 60;
	private static final int SEL_IMAGE_HEIGHT = 60;

	private static final int PREVIEW_PADDING = 20;

	/**
	 * Pixel sizes derived in computeSize; they must be set before either grid is built.
	 */
	private int bg_width;
	private int bg_height;
	private int image_width;
	private int image_height;
	private int image_padding;
	private int sel_image_width;
	private int sel_image_height;
	private int button_width;
	private int button_height;
	private int preview_padding;

	/**
	 * Set only on SDK 8 or lower, where it sizes a spacer above the title bar.
	 */
	private int statusBarHeight;

	private static final int DEFAULT_FONT_SIZE = 18;
	/**
	 * Static and overwritten by computeSize, so the last instance's zoom sets the font size for
	 * all instances.
	 */
	protected static int defaultFontSize = DEFAULT_FONT_SIZE;

	/**
	 * Returns (sizeUnit + 3) scaled by the smaller zoom and truncated; for example, 18 with zooms
	 * 1.5 and 2 gives 21 * 1.5 = 31.5, which becomes 31.
	 */
	private int GetDeviceFontSize(int sizeUnit, double xZoom, double yZoom) {
		int v = 32767;
		v = (int) ((sizeUnit + 3) * Math.min(xZoom, yZoom));
		// Clamps the result to the range 1..32767, so a tiny or negative zoom still gives a usable
		// size.
		if (v <= 0)
			v = 1;
		if (v > 32767)
			v = 32767;
		return v;
	}

	/**
	 * Integer division truncates every derived size; for example, a 720 px screen at xZoom 1 gives
	 * columnWidth 180 and bg_width 175, so bg_height = 175*195/180 = 189 and image_width = 126.
	 */
	private void computeSize() {
		double yZoom;
		double xZoom;
		xZoom = _scriptEnv.getCurrentPage().getXZoom();
		yZoom = _scriptEnv.getCurrentPage().getYZoom();
		
		// A zoom of zero would collapse every scaled size, so it is treated as 1.
		if (xZoom == 0)
			xZoom = 1;
		if (yZoom == 0)
			yZoom = 1;
		columnWidth = z012RunTimeEnv.Instance.getRuntimeScreenWidth() / NUMCOLUMNS;
		// Leaves a gap of 5 zoomed pixels between cells.
		bg_width = columnWidth - ((int) (5 * xZoom));
		bg_height = (bg_width * ITEM_BG_HEIGHT) / ITEM_BG_WIDTH;
		image_width = (bg_width * ITEM_IMAGE_WIDTH) / ITEM_BG_WIDTH;
		image_height = (bg_width * ITEM_IMAGE_HEIGHT) / ITEM_BG_WIDTH;
		image_padding = (bg_width * ITEM_IMAGE_PADDING) / ITEM_BG_WIDTH;
		sel_image_width = (bg_width * SEL_IMAGE_WIDTH) / ITEM_BG_WIDTH;
		sel_image_height = (bg_width * SEL_IMAGE_HEIGHT) / ITEM_BG_WIDTH;

		// Buttons scale with the zoom factors directly rather than with the column width.
		button_width = (int) (BUTTON_WIDTH * xZoom);
		button_height = (int) (BUTTON_HEIGHT * yZoom);
		preview_padding = (bg_width * PREVIEW_PADDING) / ITEM_BG_WIDTH;
		defaultFontSize = GetDeviceFontSize(DEFAULT_FONT_SIZE, xZoom, yZoom);
	}

	/**
	 * Replaces the popup's content with a grid of the images in one folder, under a title bar with
	 * back, OK and cancel buttons.
	 */
	private void createImageListView(final z012BaseActivity context,
			final LinearLayout mainLinearLayout,
			final z012AlbumImagePath imagePath) {

		relativeLayout = new RelativeLayout(context);

		GridView gridView = new GridView(context);
		gridView.setNumColumns(NUMCOLUMNS);
		gridView.setColumnWidth(this.columnWidth);

		// Starts empty so the adapter has a list to show while loading; until then, clicks fall
		// outside the size check and are ignored.
		imagesList = new ArrayList<z012AlbumImagePath>();
		final z012AlbumImageGridAdapter mGridAdapter = new z012AlbumImageGridAdapter(
				context, imagesList, selMap, _isSingle, bg_width, bg_height,
				image_padding, image_width, image_height, sel_image_width,
				sel_image_height);
		gridView.setAdapter(mGridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ((position >= 0) && (position < imagesList.size())) {
					imagesList.get(position).previewImage(context,
							relativeLayout, previewRelativeLayout,
							preview_padding, button_height);
				}
			}
		});
		relativeLayout.addView(gridView);
		showDialog("正在载入相册图片，请稍后....");
		// The media query runs off the UI thread; the adapter and dialog are updated in
		// runOnUiThread because views may only be touched on the main thread.
		new Thread() {
			public void run() {
				imagesList = z012AlbumImageContentQuery.getImagesList(_mContext,
						imagePath.getPath());
				_mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mGridAdapter.setDataList(imagesList);
						dismissDialog();
					}
				});
			}
		}.start();

		TextView titleTextView = new TextView(context);
		titleTextView.setText(imagePath.getName());
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.defaultFontSize);

		Button backButton = new Button(context);
		backButton.setGravity(Gravity.CENTER);
		backButton.setPadding(1, 0, 1, 0);
		backButton.setText("返回");
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.defaultFontSize);

		Button okButton = new Button(context);
		okButton.setGravity(Gravity.CENTER);
		okButton.setPadding(1, 0, 1, 0);
		okButton.setText("确定");
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.defaultFontSize);

		Button cancelButton = new Button(context);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setPadding(1, 0, 1, 0);
		cancelButton.setText("取消");
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.defaultFontSize);

		LinearLayout titleLinearLayout = new LinearLayout(context);
		titleLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		titleLinearLayout.setBackgroundColor(Color.DKGRAY);
		titleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		titleLinearLayout.addView(backButton, button_width, button_height);
		// An empty spacer as wide as a button, so back plus spacer matches OK plus cancel and the
		// title stays centered.
		titleLinearLayout.addView(new LinearLayout(context), button_width,
				button_height);
		// The title takes what is left after four buttons; for example, 720 - 4*80 = 400, so the
		// row fills the screen width exactly.
		titleLinearLayout.addView(titleTextView,
				z012RunTimeEnv.Instance.getRuntimeScreenWidth() - 4
						* button_width, button_height);
		titleLinearLayout.addView(okButton, button_width, button_height);
		titleLinearLayout.addView(cancelButton, button_width, button_height);

		// The same container serves both screens, so its old children are removed before the new
		// page is added.
		mainLinearLayout.removeAllViews();
		mainLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mainLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// Spacer for the status bar on old SDK versions
		if (z012MyAndoridTools.Instance.getSdkVersion() <= 8) {
			mainLinearLayout.addView(new LinearLayout(context), button_width,
					statusBarHeight);
		}

		// A fresh flipper wraps the page so the push_r2l animation set by z012AnimationUtil plays
		// on showNext.
		ViewFlipper flipper = new ViewFlipper(_mContext);

		mainLinearLayout.addView(titleLinearLayout);

		flipper.addView(relativeLayout);
		z012AnimationUtil.setAnimationView(_mContext, flipper, "push_r2l", 300L);
		mainLinearLayout.addView(flipper);
		flipper.showNext();

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Going back rebuilds the folder grid, which clears selMap, so the current
				// selection is lost.
				createPathListView(context, mainLinearLayout);
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An IOException is only printed, and the popup is dismissed whether or not
				// processing succeeded.
				try {
					dealSelImages(_isSingle, _width, _height, _quality,
							_onCallBack);
				} catch (IOException e) {
					e.printStackTrace();
				}
				popupWindow.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Set in computeSize and used as the column width of both grids.
	 */
	private int columnWidth;

	/**
	 * Replaces the popup's content with a grid of album folders under a title bar that holds only
	 * a cancel button.
	 */
	private void createPathListView(final z012BaseActivity context,
			final LinearLayout mainLinearLayout) {

		// Returning to the folder list always starts a new, empty selection.
		selMap.clear();

		GridView gridView = new GridView(context);
		gridView.setNumColumns(NUMCOLUMNS);
		gridView.setColumnWidth(this.columnWidth);

		final z012AlbumPathGridAdapter mGridAdapter = new z012AlbumPathGridAdapter(
				context, allPathList, bg_width, bg_height, image_padding,
				image_width, image_height);
		gridView.setAdapter(mGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ((position >= 0) && (position < allPathList.size())) {
					z012AlbumImagePath albumPath = allPathList.get(position);
					// Takes the layout from the popup's content view; invokeSelectPhoto makes it
					// the flipper's first child, so this is the same container passed in.
					ViewFlipper vf = (ViewFlipper) popupWindow
							.getContentView();
					LinearLayout mainLinearLayout = (LinearLayout) vf
							.getChildAt(0);
					createImageListView(_mContext, mainLinearLayout, albumPath);
				}
			}
		});
		// The folder list loads in the background exactly as the image list does.
		showDialog("正在载入相册目录，请稍后....");
		new Thread() {
			public void run() {
				allPathList = z012AlbumImageContentQuery
						.getImagesPathList(_mContext);
				_mContext.runOnUiThread(new Runnable() {
					@Override

					public void run() {
						mGridAdapter.setDataList(allPathList);
						dismissDialog();
					}
				});
			}
		}.start();

		TextView titleTextView = new TextView(context);
		titleTextView.setText("照片");
		titleTextView.setTextColor(Color.WHITE);
		titleTextView
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.defaultFontSize);
		titleTextView.setGravity(Gravity.CENTER);

		Button cancelButton = new Button(context);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setPadding(1, 0, 1, 0);
		cancelButton.setText("取消");
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.defaultFontSize);

		LinearLayout titleLinearLayout = new LinearLayout(context);
		titleLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titleLinearLayout.setBackgroundColor(Color.DKGRAY);
		titleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The left spacer balances the cancel button on the right, so the title (screen width
		// minus two buttons) stays centered.
		titleLinearLayout.addView(new LinearLayout(context), button_width,
				button_height);
		titleLinearLayout.addView(titleTextView,
				z012RunTimeEnv.Instance.getRuntimeScreenWidth() - 2
						* button_width, button_height);
		titleLinearLayout.addView(cancelButton, button_width, button_height);

		mainLinearLayout.removeAllViews();
		mainLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mainLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// Spacer for the status bar on old SDK versions
		if (z012MyAndoridTools.Instance.getSdkVersion() <= 8) {
			mainLinearLayout.addView(new LinearLayout(context), button_width,
					statusBarHeight);
		}

		ViewFlipper flipper = new ViewFlipper(_mContext);

		mainLinearLayout.addView(titleLinearLayout);

		flipper.addView(gridView);
		z012AnimationUtil.setAnimationView(_mContext, flipper, "push_r2l", 300L);
		mainLinearLayout.addView(flipper);
		flipper.showNext();

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Indeterminate and not cancelable (the true and false arguments), so the dialog stays until
	 * dismissDialog is called.
	 */
	protected void showDialog(String message) {
		proDialog = ProgressDialog.show(_mContext, "提示：", message, true, false);
	}

	protected void dismissDialog() {
		// The null check covers a call made before any dialog was shown.
		if (proDialog != null)
			proDialog.dismiss();
	}

	private void dealSelImages(boolean isSingle, int width, int height,
			int quality, String onCallBack) throws IOException {
		List<String> os = new ArrayList<String>();
		int index = 0;
		// With nothing selected, the loop is skipped and the callback still receives an empty url
		// array.
		if (selMap.size() > 0) {
			for (String key : selMap.keySet()) {
				z012AlbumImagePath w012albumImagePath = selMap.get(key);
				// Numbering starts at 1; for example, the second file is T_2.png for timestamp T.
				index++;
				String newDataFleName = z012MyAndoridTools.Instance
						.getTimestampStr()
						+ "_"
						+ index
						+ ".png";
				String targetPath = this._scriptEnv.getCurrentApplet().getTempRootPath()
						+ "/" + newDataFleName;
				// If either dimension is -1, the original file is copied unchanged; otherwise it
				// is decoded at width by height and re-encoded as PNG with the given quality.
				if (!(width == -1 || height == -1)) {

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Bitmap scaleBitmap = null;
					try {
						scaleBitmap = z012ImageManager.Instance
								.getImageRealBitmap(this._mContext,
										w012albumImagePath.getPath(), width,
										height);
						scaleBitmap.compress(Bitmap.CompressFormat.PNG,quality, baos);
					} catch (Exception e) {
						// A decode or compress failure is recorded on the result and logged, and
						// the loop continues with the next file.
						this._jsonResult.SetExceptionWithCode("-1", e);
						z012RunTimeEnv.Instance.getRunTimeLog()
								.WriteErrorLog("z012AlbumSelectPhoto：dealSelImages\n", e);
					}
					z012IO.Instance.WriteAllBytes(targetPath, baos.toByteArray());
				} else {
					z012IO.Instance.FileCopy(w012albumImagePath.getPath(),
							targetPath);
				}
				// The URL order follows HashMap key iteration, not the order in which images were
				// selected.
				os.add("data://temp/" + newDataFleName);
			}
		}
		// The result node holds the URLs under "url" and is delivered to the script function named
		// by _onCallBack.
		z012JsonNode node = new z012JsonNode();
		node.SetOneTextArray("url", os);
		try {
			this._jsonResult.SetResultNode(node);
			z012CallBackTask CallBackTask = new z012CallBackTask(
					this._scriptEnv, this._onCallBack);
			CallBackTask.InvokeMethod(this._jsonResult);
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012AlbumSelectPhoto：dealSelImages\n", e);
		}

	}

	/**
	 * Entry point: stores the parameters, sizes the layout, builds the popup and shows the folder
	 * grid first.
	 */
	public void invokeSelectPhoto(z012BaseActivity context,
			z012IScriptEnv scriptEnv, z012InvokeResult jsonResult,
			boolean isSingle, int width, int height, int quality,
			String onCallBack) {

		this._mContext = context;
		this._isSingle = isSingle;
		this._width = width;
		this._height = height;
		this._quality = quality;
		this._onCallBack = onCallBack;
		this._scriptEnv = scriptEnv;
		this._jsonResult = jsonResult;

		// Must run before any view is built, because both grid builders read the computed sizes.
		computeSize();

		if (z012MyAndoridTools.Instance.getSdkVersion() <= 8) {
			// On old SDKs, the top of the visible display frame gives the status bar height used
			// by the spacers.
			Rect frame = new Rect();
			_mContext.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;
		}

		// Gives the folder adapter a non-null list until the background load replaces it.
		allPathList = new ArrayList<z012AlbumImagePath>();

		LinearLayout mainLinearLayout = new LinearLayout(_mContext);
		ViewFlipper flipper = new ViewFlipper(_mContext);
		// The path click handler relies on mainLinearLayout being child 0 of this flipper.
		flipper.addView(mainLinearLayout);
		popupWindow = new PopupWindow(flipper,
				z012RunTimeEnv.Instance.getRuntimeScreenWidth(),
				z012RunTimeEnv.Instance.getRuntimeScreenHeight(), true);

		this.createPathListView(_mContext, mainLinearLayout);

		// Builds the popup background from the platform title_bar drawable at its intrinsic size,
		// cached under the given key.
		Drawable drawable = _mContext.getResources().getDrawable(
				android.R.drawable.title_bar);
		Bitmap titleBarImages = z012ImageManager.Instance.getImageBitmap(
				_mContext, drawable, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), "z012_title_bar_img");
		Drawable titleBarDrawable = new BitmapDrawable(titleBarImages);
		popupWindow.setBackgroundDrawable(titleBarDrawable);

		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		// Anchored to the activity's content view at the top-left, 50 pixels down.
		popupWindow.showAtLocation((View) _mContext.findViewById(android.R.id.content),
				Gravity.LEFT | Gravity.TOP, 0, 50);
	}
}
