package z012lib.z012Core.z012Model.z012ModelData;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

/**
 * 虚拟视图模型：把数据行绑定到视图
 */
public interface z012VirtualViewModel {
	void BindViewData(int dataRowIndex, z012ViewBaseModel uiModel) throws Exception;

	int getRowCount();
}
