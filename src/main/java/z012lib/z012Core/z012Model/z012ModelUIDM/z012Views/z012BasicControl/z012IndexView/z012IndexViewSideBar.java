/*
 * Draws the index labels as a vertical column of fixed-height rows and turns touches on the column
 * into list scrolls. A touch's y coordinate picks a row. The floating text view shows that row's
 * label while the finger is down or moving, and the list adapter, used as a SectionIndexer, maps
 * the row number to a list position. setListView and setTextView must be called before the first
 * touch, since the touch handler uses both.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012IndexView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

public class z012IndexViewSideBar extends LinearLayout {
	private SectionIndexer sectionIndexter = null;
	private List<z012IndexViewIndexItemData> indexDatas;
	private ListView list;
	private TextView mDialogText; // 显示字母的文本View
	private int m_nItemHeight = 40;
	private int _fontSize=9;
	private int _textColor=0xFFFFFFFF;
	
	public z012IndexViewSideBar(Context context,
			List<z012IndexViewIndexItemData> indexdatas, int fontSize,int textcolor,int itemheight) {
		super(context);
		
		indexDatas=indexdatas;
		_fontSize=fontSize;
		_textColor=textcolor;
		m_nItemHeight=itemheight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(_textColor);
        paint.setTextSize(_fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
		// Labels are centered horizontally at a quarter of the measured width. Row i has its
		// baseline at (i + 1) times the row height, so with a height of 40 the first label is
		// drawn at y 40 and the third at y 120.
		float widthCenter = getMeasuredWidth() / 4 ;
        int cnt = indexDatas.size();
        for (int i = 0; i < cnt; i++) {
			canvas.drawText(indexDatas.get(i).getIndexValue(), widthCenter, m_nItemHeight
					+ (i * m_nItemHeight), paint);
        }

        super.onDraw(canvas);
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The row is y divided by the row height, clamped into the list. With a height of 40, a
        // touch at y 130 picks row 3, and a y below the last row picks the last row. With no index
        // entries the clamp gives -1 and the touch does nothing.
        int i = (int) event.getY();
        int idx = i / m_nItemHeight;
		if (idx >= indexDatas.size()) {

			idx = indexDatas.size() - 1;
		} else if (idx < 0) {

			idx = 0;
        }
        if (idx >= 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                mDialogText.setVisibility(VISIBLE);
				mDialogText.setText("" + indexDatas.get(idx).getIndexValue());
                // Falls back to the list's current adapter if setListView did not capture an
                // indexer.
                if (sectionIndexter == null) {
                    sectionIndexter = (SectionIndexer) list.getAdapter();
                }
                int position = sectionIndexter.getPositionForSection(idx);
                // -1 means the group has no items; the touch is consumed without moving the list.
                if (position == -1) {
					return true;
                }
                list.setSelection(position);
            } else {
                // Up, cancel and every other action hide the floating label.
                mDialogText.setVisibility(INVISIBLE);
            }
        }
        return true;
    }

    public void setFontColor(int color) {
		_textColor=color;
    }
    
    public void setFontSize(int fontSize) {
		_fontSize = fontSize;
	}
    
    public void setListView(ListView _list) {
        list = _list;
        sectionIndexter = (SectionIndexer) _list.getAdapter();
    }

    public void setTextView(TextView mDialogText) {
        this.mDialogText = mDialogText;
    }

}
