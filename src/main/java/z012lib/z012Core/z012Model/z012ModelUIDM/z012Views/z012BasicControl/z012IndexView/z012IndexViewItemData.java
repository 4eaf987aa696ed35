/*
 * Plain record for one list row: its value and tag, the name and number of the index group it
 * belongs to, and whether it is the group's first row, which decides if the adapter shows the
 * header.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012IndexView;

public class z012IndexViewItemData {
	boolean bfirst; // 是否是第一次出现这个项,用于show不同的CatalogName
	private int indexGroup; // 所属的索引组
	private String indexName; // 索引名：A、B、C 名称
	private String tag;
	private String value;
	
	public int getIndexGroup() {
		return indexGroup;
	}

	public String getIndexName() {
		return indexName;
	}
	
	public String getTag() {
		return tag;
	}

	public String getValue() {
		return value;
	}


	public boolean isBfirst() {
		return bfirst;
	}

	public void setBfirst(boolean _bfirst) {
		this.bfirst = _bfirst;
	}
	
	public void setIndexGroup(int _indexGroup) {
		this.indexGroup = _indexGroup;
	}

	public void setIndexName(String _indexName) {
		this.indexName = _indexName;
	}
	
	public void setTag(String _tag) {
		this.tag = _tag;
	}

	public void setValue(String _value) {
		this.value = _value;
	}


}
