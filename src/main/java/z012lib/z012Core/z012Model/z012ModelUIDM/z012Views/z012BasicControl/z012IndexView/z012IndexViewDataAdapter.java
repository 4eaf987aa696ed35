/*
 * Feeds the list with flat item records and draws each row as an optional bold group header above
 * the item's value text. Rows are built in code and recycled through a ViewHolder kept as the
 * row's tag. Size and color are applied again on every bind, so setter changes appear after a
 * data-set notification. getPositionForSection maps a group number from the side bar to the list
 * position of that group's first item.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012IndexView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

class z012IndexViewDataAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<z012IndexViewItemData> mdatas;
	private int textColor = 0xFF000000;
	private int fontSize = 9;

    public z012IndexViewDataAdapter(Context context,
			List<z012IndexViewItemData> datas, int fontSize, int textcolor) {
		this.mContext = context;
		this.mdatas = datas;
		this.fontSize = fontSize;
		this.textColor = textcolor;
	}

    @Override
	public int getCount() {

        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {

        return mdatas.get(position);
    }

    @Override
	public long getItemId(int position) {

        return position;
    }

    @Override
	public int getPositionForSection(int section) {
		// Scans for the first item whose group equals section; parseJsonData adds each group's
		// items one after another, so this is the group's header row. Returns -1 when the group
		// has no items, and the side bar then leaves the list where it is.
		for (int i = 0; i < mdatas.size(); i++) {
			if (section == mdatas.get(i).getIndexGroup()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {

        return 0;
    }

    @Override
    public Object[] getSections() {

        return null;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		z012IndexViewItemData bean = mdatas.get(position);
		// A new row is a vertical layout holding a hidden bold header and a padded inner layout
		// with the value text. Both text views go into a ViewHolder, so recycled rows are reused
		// instead of rebuilt.
		if (convertView == null) {
			convertView = new LinearLayout(mContext);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(lp);
			((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
			((LinearLayout) convertView).setPadding(10, 5, 5, 5);

			TextView tvCatalog = new TextView(mContext);
			tvCatalog.setVisibility(View.GONE);
			tvCatalog.setTypeface(Typeface.DEFAULT_BOLD);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			((LinearLayout) convertView).addView(tvCatalog, layoutParams);
			((LinearLayout.LayoutParams) tvCatalog.getLayoutParams()).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

			LinearLayout child1 = new LinearLayout(mContext);
			child1.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			child1.setOrientation(LinearLayout.VERTICAL);
			child1.setPadding(5, 2, 2, 2);
			TextView tvName = new TextView(mContext);
			child1.addView(tvName);
			((LinearLayout) convertView).addView(child1);
			holder = new ViewHolder();
			holder.tvCatalog = tvCatalog;
			holder.tvName = tvName;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCatalog.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		holder.tvCatalog.setTextColor(textColor);
		// Visibility is set in both branches because a recycled row may still show the header of
		// the item it held before; only the first item of each group shows its group name.
		if (bean.isBfirst()) {
			holder.tvCatalog.setText(bean.getIndexName());
			holder.tvCatalog.setVisibility(View.VISIBLE);
		} else {
			holder.tvCatalog.setVisibility(View.GONE);
		}

		holder.tvName.setText(bean.getValue());
		// Item text is two pixels smaller than the header, so a size of 22 gives a 22 px header
		// and 20 px item text.
		holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize - 2);
		holder.tvName.setTextColor(textColor);
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvCatalog;
	}

	// 修改字体大小
	public void setFontSize(int fontSize) {
		// Only rows bound afterwards use the new size, which is why the view calls
		// notifyDataSetChanged right after this.
		this.fontSize = fontSize;
	}

	// 修改字体颜色
	public void setTextColor(int color) {
		textColor = color;
	}

}
