/*
 * Holds the rows of a JSON array as z012JsonValue items. LoadFromText replaces the list with
 * freshly parsed rows, and the getter and setter hand the list reference in and out as is.
 */
package z012lib.z012Core.z012Model.z012ModelData;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonValue;

public class z012ModelData_Array {
    private List<z012JsonValue> ResultData = new ArrayList<z012JsonValue>();

    public void LoadFromText(String in_Array) throws Exception {
        // Cleared before parsing, so if the text fails to parse the previous rows are gone and the
        // list is left empty.
        ResultData.clear();
        z012JsonValue jsonValue = new z012JsonValue();
        jsonValue.LoadDataFromeStream(new org.json.JSONArray(in_Array));
        List<z012JsonValue> arrayListNodeData = jsonValue.GetArray();
        // A null array from the wrapper is reported as invalid content, and the message quotes the
        // input text.
        if (arrayListNodeData == null) {
            throw new Exception("Array数据的内容不正确:" + in_Array);
        }
        ResultData = arrayListNodeData;
    }

    public List<z012JsonValue> getResultData() {
        return ResultData;
    }

    public void setResultData(List<z012JsonValue> resultData) {
        this.ResultData = resultData;
    }

}
