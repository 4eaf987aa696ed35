/*
 * Holds the style shared by every body row of the grid (colors, font size and style, row height)
 * plus the row beans. z012DataGridView fills it while building rows and later reads the rows back
 * for sorting.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DataGridView;

import java.util.HashMap;
import java.util.Map;

public class TableContentBean {

	private int backColor;
	
	private int fontSize;
	
	private String fontStyle;
	
	private int foreColor;
	
	private float height;
	
	/**
	 * The map is keyed by row id and is a HashMap, so iteration order is not insertion order, and
	 * a second row with the same id replaces the first.
	 */
	private Map<String,TableRowBean> rows=new HashMap<String,TableRowBean>();
	
	public void addRow(TableRowBean row){
		rows.put(row.getId(), row);
	}
	
	public int getBackColor() {
		return backColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public int getForeColor() {
		return foreColor;
	}

	public float getHeight() {
		return height;
	}

	public Map<String,TableRowBean> getRows() {
		return rows;
	}

	public void setBackColor(int backColor) {
		this.backColor = backColor;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public void setForeColor(int foreColor) {
		this.foreColor = foreColor;
	}

	public void setHeight(float height) {
		this.height = height;
	}
}
