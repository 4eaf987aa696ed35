package z012.java.localext;

/**
 * 扩展服务调用的结果；无异常即成功
 */
public class InvokeResult {
	public boolean isCanceled;
	public boolean isSucceed;
	public boolean isJsonResult;
	public InvokeParas InvokeParas;
	public String result = "";

	public InvokeResult(InvokeParas paras, Exception err) {
		InvokeParas = paras;
		isSucceed = err == null;
		if (err != null) result = String.valueOf(err.getMessage());
	}
}
