package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DataGridView;

/**
 * One table cell: the column id and type come from setcolumndata, the text from the header or a
 * row, and the width is a percentage of the screen width.
 */
public class TableCellBean {

	private String id;
	
	private String text;
	
	private String type;
	
	private int width;

	public String getText() {
		return text;
	}

	public int getWidth() {
		return width;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
