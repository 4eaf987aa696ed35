/*
 * Builds the reply of an invoked model method as a JSON node holding a "code", a "message" and an
 * optional "data" member. The constructor starts with code "0" and an empty message. SetError and
 * the exception setters overwrite both of those, and every SetResult method writes its payload
 * under the same "data" key. The async flag lives only in a Java field and is not written into the
 * JSON.
 */
package z012lib.z012Core.z012Model;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;

/**
 * 调用结果
 * 
 */
public class z012InvokeResult extends z012JsonNode {

	/**
	 * Kept outside the JSON members, so exporting the node does not carry this flag.
	 */
	private boolean async;
	private final String DataPropertyName = "data";

	public z012InvokeResult() {
		// Code "0" and an empty message are the starting state, which holds until SetError or an
		// exception setter changes them.
		this.SetOneText("code", "0");
		this.SetOneText("message", "");
		this.setAsync(false);
	}

	public void SetError(String errorCode, String errorMessage) {
		this.SetOneText("code", errorCode);
		this.SetOneText("message", errorMessage);
	}

	public void SetException(Exception ex) {
		// Exceptions reported without their own code get the code "x", and the exception message
		// goes into "message".
		SetExceptionWithCode("x", ex);
	}

	public void SetExceptionWithCode(String code, Exception ex) {
		this.SetOneText("code", code);
		this.SetOneText("message", ex.getMessage());
	}

	public void SetResultArray(List<z012JsonValue> arrayResult) {
		this.SetOneArray(DataPropertyName, arrayResult);
	}

	public void SetResultBoolean(boolean booleanResult) {
		this.SetOneBoolean(DataPropertyName, booleanResult);
	}

	public void SetResultFloat(double floatResult) {
		this.SetOneFloat(DataPropertyName, floatResult);
	}

	public void SetResultInteger(int intResult) {
		this.SetOneInteger(DataPropertyName, intResult);
	}

	public void SetResultNode(z012JsonNode nodeResult) throws Exception {
		this.SetOneNode(DataPropertyName, nodeResult);
	}

	public void SetResultText(String textResult) {
		this.SetOneText(DataPropertyName, textResult);
	}

	public void SetResultTextArray(List<String> textArrayResult) {
		this.SetOneTextArray(DataPropertyName, textArrayResult);
	}

	public boolean isAsync() {
		return async;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}

}
