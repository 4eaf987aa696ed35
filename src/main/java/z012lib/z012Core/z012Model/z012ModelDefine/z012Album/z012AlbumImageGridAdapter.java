/*
 * Adapts a list of z012AlbumImagePath entries to a grid of image cells, each with a checkbox
 * overlay that toggles selection. The selection lives in a map supplied by the caller and keyed by
 * getPath. Single-select mode allows one entry, and multi-select allows up to the static
 * MAX_SELECT_ITEM_NUM. Cells are built once and then rebound when the grid reuses them.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012Tools.z012MyAndoridTools;

public class  z012AlbumImageGridAdapter
		extends BaseAdapter {

	/**
	 * The caller's own map, changed in place, so the caller reads the final selection from it.
	 */
	private Map<String,z012AlbumImagePath> _selMap;
	/**
	 * Also the caller's list; setDataList clears and refills this same object rather than
	 * replacing it.
	 */
	private List<z012AlbumImagePath> _allPathList;
	private z012BaseActivity _mContext;
	private boolean _isSingle;
	private int _bg_width;
	private int _bg_height;
	private int _image_padding;
	private int _image_width;
	private int _image_height;
	private int _sel_image_width;
	private int _sel_image_height;
	
	/**
	 * Static, so all adapters share one limit; the album select method overwrites it before each
	 * picker opens.
	 */
	public static int MAX_SELECT_ITEM_NUM = 9;
	public z012AlbumImageGridAdapter(z012BaseActivity context,
			List<z012AlbumImagePath> allLists, Map<String,z012AlbumImagePath> selMap,
			boolean issingle,
			int bg_width,int bg_height,int image_padding,int image_width,int image_height,
			int sel_image_width,int sel_image_height) {
		_mContext = context;
		_selMap = selMap;
		_allPathList = allLists;	
		_isSingle=issingle;		
		_bg_width=bg_width;
		_bg_height=bg_height;
		_image_padding=image_padding;
		_image_width=image_width;
		_image_height=image_height;
		_sel_image_width=sel_image_width;
		_sel_image_height=sel_image_height;
	}

	/**
	 * Toggles one entry: it removes the entry if already selected, and otherwise adds it only
	 * under the limit. With a limit of 9 and 9 entries chosen, a tenth tap shows a message and
	 * changes nothing.
	 */
	private void selectImage(z012AlbumImagePath item,ImageView imageView){
		if (_selMap.get(item.getPath())==null)
		{
			if (_isSingle)
			{
				// In single mode the user must clear the current choice before picking another.
				if (_selMap.size()<1)
				{
					_selMap.put(item.getPath(), item);
					imageView.setImageResource(android.R.drawable.checkbox_on_background);						
				}
				else
				{
					z012MyAndoridTools.Instance.showDialogMsg(_mContext,"只能选择1个图片");
				}
			}
			else // 多选时限制最大选择数量
			{
				if (_selMap.size() < MAX_SELECT_ITEM_NUM) {
					_selMap.put(item.getPath(), item);
					imageView.setImageResource(android.R.drawable.checkbox_on_background);						
				} else {
					z012MyAndoridTools.Instance.showDialogMsg(_mContext,"最多只能选择"+MAX_SELECT_ITEM_NUM+"个图片");
				}
			}
		}
		else{
			_selMap.remove(item.getPath());
			imageView.setImageResource(android.R.drawable.checkbox_off_background);				
		}
	}

	@Override
	public int getCount() {
		return _allPathList.size();
	}

	@Override
	public Integer getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup viewgroup) {
		if (convertview == null) {
			// 创建每个Item布局
			LinearLayout linear = new LinearLayout(_mContext);
			linear.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linear.setOrientation(LinearLayout.VERTICAL);		

			RelativeLayout relate = new RelativeLayout(_mContext);
			relate.setLayoutParams(new LinearLayout.LayoutParams(_bg_width,_bg_height));
			// The bottom padding takes the leftover height. With a background height of 120, an
			// image height of 100 and padding 5, it is 15.
			relate.setPadding(_image_padding, _image_padding, _image_padding, _bg_height-_image_height-_image_padding);
			
			final z012AlbumImagePath imagePath = _allPathList.get(position); //找到对应的图片路径
			final ImageView image = new ImageView(_mContext);
			image.setLayoutParams(new RelativeLayout.LayoutParams(_image_width,_image_height));
			image.setBackgroundColor(0x88000000);
			imagePath.showImage(_mContext,image,_image_width,_image_height,false);
				
			final ImageView sel = new ImageView(_mContext);
			sel.setLayoutParams(new RelativeLayout.LayoutParams(_sel_image_width,_sel_image_height));	
			// The checkbox is drawn from the map, so rebuilt cells keep showing the current
			// selection.
			sel.setImageResource(_selMap.get(imagePath.getPath())==null ? android.R.drawable.checkbox_off_background : android.R.drawable.checkbox_on_background);		
			sel.setOnClickListener(new View.OnClickListener() {							
				public void onClick(View view) {
					final ImageView picture = (ImageView) view; // 获取当前用户选择的Item,以便于取消选择和选择图片
					selectImage(imagePath,picture);
				}
			});
			
			relate.addView(image);
			relate.addView(sel);		
			linear.addView(relate);	
			return linear;	
		} 
		else //如果convertView不为null，就是指，缓存了其Item
		{		
			z012AlbumImagePath imagePath = null;	
			// Relies on the layout built in the first branch: the LinearLayout holds the
			// RelativeLayout at index 0, whose children are the image at index 0 and the checkbox
			// at index 1.
			LinearLayout linear =(LinearLayout)convertview;
			RelativeLayout relate=(RelativeLayout)linear.getChildAt(0);
			imagePath = _allPathList.get(position); //找到对应的图片路径
			ImageView image=(ImageView)relate.getChildAt(0);
			imagePath.showImage(_mContext,image,_image_width,_image_height,false);
			final ImageView sel=(ImageView)relate.getChildAt(1);		
			if (_selMap.get(imagePath.getPath())==null)
				sel.setImageResource(android.R.drawable.checkbox_off_background);	
			else
				sel.setImageResource(android.R.drawable.checkbox_on_background);
			final z012AlbumImagePath imagePath2 = imagePath;
			// The listener is replaced on every rebind, so a reused cell toggles the entry now at
			// this position, not the one it first showed.
			sel.setOnClickListener(new View.OnClickListener() {							
				public void onClick(View view) {
					final ImageView picture = (ImageView) view; // 获取当前用户选择的Item,以便于取消选择和选择图片
					selectImage(imagePath2,picture);
				}
			});
		}
		return convertview;
	}
	/**
	 * 加载数据
	 * 
	 * @param list
	 *            数据，如果无返回空数据
	 */
	public void setDataList(List<z012AlbumImagePath> list) {
		// Clears first, then treats a null list as empty, and notifies the grid so it redraws from
		// the new contents.
		_allPathList.clear();
		if (list == null) {
			list = new ArrayList<z012AlbumImagePath>();
		}
		_allPathList.addAll(list);
		notifyDataSetChanged();
	}
}
