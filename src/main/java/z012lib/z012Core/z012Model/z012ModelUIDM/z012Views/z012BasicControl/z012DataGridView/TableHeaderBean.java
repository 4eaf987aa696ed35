/*
 * Holds the header row's style (colors, font size and style, height) and its cells in column
 * order. z012DataGridView appends one cell per header entry and uses each cell's width for the
 * matching body column.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DataGridView;

import java.util.ArrayList;
import java.util.List;

public class TableHeaderBean {

	private int backColor;
	
	/**
	 * Kept in insertion order, which is the column order; setCells swaps in the caller's list
	 * rather than copying into this one.
	 */
	private List<TableCellBean> cells = new ArrayList<TableCellBean>();
	
	private int fontSize;
	
	private String fontStyle;
	
	private int foreColor;
	
	private float height;
	
	public void addCell(TableCellBean cell){
		cells.add(cell);
	}

	public int getBackColor() {
		return backColor;
	}

	public List<TableCellBean> getCells() {
		return cells;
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

	public void setBackColor(int backColor) {
		this.backColor = backColor;
	}

	public void setCells(List<TableCellBean> cells) {
		this.cells = cells;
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
