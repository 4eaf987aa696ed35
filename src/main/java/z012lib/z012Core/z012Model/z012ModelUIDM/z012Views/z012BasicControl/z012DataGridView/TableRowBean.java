/*
 * One body row: its id, used as the key in TableContentBean, and its cells in column order as
 * parsed from the row's data array.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DataGridView;

import java.util.ArrayList;
import java.util.List;

public class TableRowBean {
	private String id;
	
	private List<TableCellBean> rowCell =new ArrayList<TableCellBean>();
	
	public void addCell(TableCellBean cell){
		rowCell.add(cell);
	}

	public String getId() {
		return id;
	}

	public List<TableCellBean> getRowCell() {
		return rowCell;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRowCell(List<TableCellBean> rowCell) {
		this.rowCell = rowCell;
	}
}
