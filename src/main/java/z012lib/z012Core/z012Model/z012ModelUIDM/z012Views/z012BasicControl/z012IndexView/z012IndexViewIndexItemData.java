/*
 * Plain record for one side-bar index entry: an id that is returned with tapped items, and the
 * label text drawn in the bar.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012IndexView;

public class z012IndexViewIndexItemData {
	private String indexId;
	private String indexValue;
	
	public String getIndexId() {
		return indexId;
	}
	public String getIndexValue() {
		return indexValue;
	}
	public void setIndexId(String _indexId) {
		this.indexId = _indexId;
	}
	public void setIndexValue(String _indexValue) {
		this.indexValue = _indexValue;
	}

}
