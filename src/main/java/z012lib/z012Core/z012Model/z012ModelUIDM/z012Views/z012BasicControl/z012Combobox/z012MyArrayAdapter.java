/*
 * ArrayAdapter over JSON values that shows each item's "text" field, both in the closed Spinner
 * (simple_spinner_item) and in drop-down rows. The drop-down row layout is looked up by the name
 * z012_drop_down_item, and its TextView is found by a tag. Both paths apply the colour, size and
 * style held on the owning z012ComboboxView every time a row is bound. The tv field keeps the last
 * TextView bound in getView, so setText can restyle it at once before asking for a redraw.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Combobox;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonValue;

public class z012MyArrayAdapter extends ArrayAdapter<z012JsonValue> {

  private Context                mContext;
  private List<z012JsonValue>    data;
  private z012ComboboxView       view;
  /**
   * Last TextView bound by getView; only the closed-Spinner label is cached, never drop-down rows.
   */
  private TextView              tv;

  public z012MyArrayAdapter(Context context, List<z012JsonValue> data , z012ComboboxView view) {
    super(context, android.R.layout.simple_spinner_item , data);
    this.mContext = context;
    this.data     = data;
    this.view     = view;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // The layout id is resolved by name at run time from the app's own package.
      convertView = LayoutInflater.from(mContext).inflate(
          mContext.getResources().getIdentifier("z012_drop_down_item", "layout", mContext.getPackageName()), parent, false);
    }
    try {
      // An item without "text" shows an empty label.
      String u = data.get(position).GetNode().GetOneText("text", "");
      TextView tv = (TextView) convertView
          .findViewWithTag("drop_down_item_tv");
      tv.setText(u);
      setTextColor(this.view.color , tv);
      setTextSize(this.view.size, tv);
      setTextStyle(this.view.style , tv);
      tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      tv.setSingleLine(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
    }

    try {
      String u = data.get(position).GetNode().GetOneText("text", "");
      tv = (TextView) convertView.findViewById(
          android.R.id.text1);
      tv.setText(u);
      setTextColor(this.view.color , tv);
      setTextSize(this.view.size, tv);
      setTextStyle(this.view.style , tv);
      tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      tv.setSingleLine(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  public void setText(){
    // tv 在 getView 第一次调用之前为空
    if (tv != null) {
      // Restyles the cached label at once; notifyDataSetChanged then rebinds all rows with the new
      // values.
      setTextColor(this.view.color , tv);
      setTextSize(this.view.size, tv);
      setTextStyle(this.view.style , tv);
    }
    this.notifyDataSetChanged();
  }

  public void setTextColor(int color , TextView tv){
    tv.setTextColor(color);
  }

  public void setTextSize(int size, TextView tv){
    // Pixels, because the view has already converted the size to device pixels.
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX , size);
  }

  public void setTextStyle(String style , TextView tv){
    if(style.equals("underline")){
      // Underline replaces the whole paint flag set with the underline flag alone, while every
      // other style clears only the underline bit and keeps the other flags.
      tv.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
      tv.postInvalidate();
    } else {
      int flag = tv.getPaint().getFlags();
      flag =  flag & (~Paint. UNDERLINE_TEXT_FLAG);
      tv.getPaint().setFlags(flag);
      if(style.equals("bold")){
        // The style string is also passed as the family name; for "bold" this gives the default
        // family in bold.
        Typeface tf = Typeface.create(style, Typeface.BOLD);
        tv.setTypeface(tf);
      } else if(style.equals("italic")){
        // Italic is drawn in the monospace family.
        tv.setTypeface(Typeface.MONOSPACE , Typeface.ITALIC);
      } else {
        // Any other style, such as "normal", gives a plain typeface.
        Typeface tf = Typeface.create(style, Typeface.NORMAL);
        tv.setTypeface(tf);
      }
    }
  }

}
