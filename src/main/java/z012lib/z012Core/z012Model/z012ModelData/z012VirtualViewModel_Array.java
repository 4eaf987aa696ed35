/*
 * Lets z012ModelData_Array serve as the row source for a view model. The row count is the size of
 * the array. BindViewData fills every bound property of the UI model from the fields of the chosen
 * row's JSON object, or clears them.
 */
package z012lib.z012Core.z012Model.z012ModelData;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;

public class z012VirtualViewModel_Array implements z012VirtualViewModel {

    private z012ModelData_Array modelData_array;

    public z012VirtualViewModel_Array(z012ModelData_Array modelData_array) {
        this.modelData_array = modelData_array;
    }

    @Override
    public void BindViewData(int dataRowIndex, z012ViewBaseModel uiModel) throws Exception {
        List<z012ModelPropertyBase> allBindingProperties = uiModel.GetChildrenBindingProperties();//获取所有的关联了文本属性
        // When the UI model has no bound properties, nothing is read or written.
        if (allBindingProperties.size() > 0) {

            // An out-of-range index, such as -1 or a value equal to the row count, clears every
            // bound property to "" rather than throwing.
            if (dataRowIndex >= 0 && dataRowIndex < this.getRowCount()) {
                z012JsonValue jsonValue = modelData_array.getResultData().get(dataRowIndex);
                z012JsonNode rowNodeData = jsonValue.GetNode();
                for (z012ModelPropertyBase modelPropertyBase : allBindingProperties) {
                    // When the row has no JSON node, each bound property is set to "".
                    if (rowNodeData == null) {
                        modelPropertyBase.SetPropertyValue("");
                    } else {
                        // The property's binding name selects the row field; a missing field
                        // yields "". For example, binding "name" on row {"name":"A"} sets "A".
                        modelPropertyBase.SetPropertyValue(rowNodeData.GetOneText(modelPropertyBase.getBindingName(), ""));
                    }
                }
            } else {
                for (z012ModelPropertyBase modelPropertyBase : allBindingProperties) {
                    modelPropertyBase.SetPropertyValue("");
                }
            }

        }
    }


    @Override
    public int getRowCount() {
        return modelData_array.getResultData().size();
    }


}
