/*
 * Holds the Android widgets behind the horizontal progress bar: a ProgressBar taken from the
 * inflated h_progress_bar layout, hosted in a LinearLayout that GetRealView exposes. The model
 * calls setProgressBar on each relevant property change. It clears the host, reapplies
 * indeterminate mode, max and progress, then adds the bar back. Reflection helpers let it write a
 * private ProgressBar field when the bar is determinate.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012HProgressBar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

/**
 * HProgressBar.-真实控件，无需多定义一次.
 * 
 */
public class z012HProgressBarView extends z012ViewControl {

	/** h_progressBar_control. */
	private ProgressBar h_progressBar_control;

	/** linearLayout. */
	private LinearLayout linearLayout;

	/**
	 * Instantiates a new z012 progress bar view.
	 * 
	 * @param viewModel
	 *            z012ViewBaseModel
	 */
	public z012HProgressBarView(z012ViewBaseModel viewModel) {
		super(viewModel);
		InitializeComponent();
	}

	/**
	 * Initialize component.
	 */
	private void InitializeComponent() {

		linearLayout = new LinearLayout(currentViewModel.currentPage.getCurrentActivity());

		// 加载progressbar布局
		int layoutId = currentViewModel.currentPage.getCurrentActivity().getResources().getIdentifier("h_progress_bar",
				"layout", currentViewModel.currentPage.getCurrentActivity().getPackageName());
		View progressBar_layout = currentViewModel.currentPage.getCurrentActivity()
				.getLayoutInflater().inflate(layoutId, null);

		h_progressBar_control = (ProgressBar) progressBar_layout.findViewWithTag("h_progress");
	}

	/**
	 * Gets the declared field.
	 * 
	 * @param clazz
	 *            Class<?>
	 * @param name
	 *            String
	 * @return Field
	 */
	private Field getDeclaredField(Class<?> clazz, String name) {
		Field field = null;
		// Walks from the given class up through its superclasses, stopping before Object; each
		// class lacking the field logs an error before moving up, and null means no class declared
		// it.
		while (clazz != Object.class) {
			try {
				field = clazz.getDeclaredField(name);
				return field;
			} catch (NoSuchFieldException e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ProgressBarModel : getDeclaredField\n", e);
			}
			clazz = clazz.getSuperclass();
		}
		return null;
	}

	/**
	 * Gets the declared field.
	 * 
	 * @param target
	 *            Object
	 * @param name
	 *            String
	 * @return Field
	 */
	private Field getDeclaredField(Object target, String name) {
		return getDeclaredField(target.getClass(), name);
	}

	/**
	 * Make accessible.
	 * 
	 * @param field
	 *            Field
	 */
	private void makeAccessible(Field field) {
		// Access checks are lifted only when the field or its declaring class is not public.
		if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
	}

	/**
	 * Sets the field value.
	 * 
	 * @param target
	 *            Object
	 * @param fieldName
	 *            String
	 * @param value
	 *            Object
	 */
	private void setFieldValue(Object target, String fieldName, Object value) {
		Field field = getDeclaredField(target, fieldName);
		if (field == null) {
			// A missing field throws to the caller, while an access failure after makeAccessible
			// is only logged.
			throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + target + "]");
		}
		makeAccessible(field);
		try {
			field.set(target, value);
		} catch (IllegalAccessException e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012ProgressBarModel : setFieldValue\n", e);
		}
	}

	@Override
	public View GetRealView() {
		return linearLayout;
	}

	@Override
	public void ReDrawView() {
		super.ReDrawView();
		// Width and Height come from the base class and size the bar itself, not the host layout.
		h_progressBar_control.setLayoutParams(new LinearLayout.LayoutParams(Width, Height));
	}

	/**
	 * Sets the progress bar.
	 * 
	 * @param isIndeterminate
	 *            String
	 * @param progress
	 *            String
	 * @param max
	 *            int
	 */
	public void setProgressBar(String isIndeterminate, String progress, int max) {

		// Clearing first lets the same ProgressBar be added again at the end without it already
		// being a child of the host.
		linearLayout.removeAllViews();

		int _progress;
		// Null or empty progress counts as 0; any other text must be an integer.
		if (progress == null || "".equals(progress)) {
			_progress = 0;
		} else {
			_progress = Integer.parseInt(progress);
		}

		boolean _isIndeterminate;
		if (isIndeterminate != null) {
			// Only the exact string "true" selects indeterminate mode; null or anything else means
			// determinate.
			if ("true".equals(isIndeterminate)) {
				_isIndeterminate = true;
			} else {
				_isIndeterminate = false;
			}
		} else {
			_isIndeterminate = false;
		}

		h_progressBar_control.setIndeterminate(_isIndeterminate);
		if (!_isIndeterminate) {
			// For determinate mode the private mOnlyIndeterminate field of ProgressBar is set to
			// false by reflection; if no class declares it, setFieldValue throws
			// IllegalArgumentException.
			this.setFieldValue(h_progressBar_control, "mOnlyIndeterminate", new Boolean(false));
		}
		// Max is set before progress, because ProgressBar limits progress to the max in force at
		// that moment.
		h_progressBar_control.setMax(max);
		h_progressBar_control.setProgress(_progress);

		linearLayout.addView(h_progressBar_control);

	}
}
