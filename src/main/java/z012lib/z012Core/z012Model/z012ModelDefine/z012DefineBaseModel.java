package z012lib.z012Core.z012Model.z012ModelDefine;

import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;

/**
 * 单例模型的基类：构建时完成初始化，并记录调用它的页面
 */
public abstract class z012DefineBaseModel extends z012ModelBase {

	private z012Page currentPage;

	protected z012DefineBaseModel() throws Exception {
		super();
		OnInit();
		SetBasePropertiesValue();
	}

	public z012Page getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(z012Page currentPage) {
		this.currentPage = currentPage;
	}
}
