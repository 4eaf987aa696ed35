/*
 * Keeps the callbacks for one message name. Firing runs each callback over a copy of the list and
 * logs failures. Resubscribing leaves exactly one callback, and unsubscribing removes every
 * callback bound to a given script environment.
 */
package z012lib.z012Core.z012Model;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012RunTime.z012RunTimeEnv;

/**
 * Model消息集合
 * 
 */
public class z012ModelMessageCollection {
	/**
	 * 回调函数集合
	 */
	private ArrayList<z012CallBackTask> callBackCollection;

	/**
	 * 构建方法
	 */
	public z012ModelMessageCollection() {
		callBackCollection = new ArrayList<z012CallBackTask>();

	}

	/**
	 * 清除所有订阅
	 */
	public void Clear() {
		callBackCollection.clear();
	}

	/**
	 * 触发消息
	 * 
	 * @param invokeResult
	 *            调用结果
	 */
	public void FireMessage(z012InvokeResult invokeResult) {
		// The copy lets callbacks subscribe or unsubscribe while the message is being delivered.
		for (z012CallBackTask task : new ArrayList<z012CallBackTask>(callBackCollection)) {
			try {
				task.InvokeMethod(invokeResult);
			} catch (Exception ex) {
				// A failure is logged with an empty text, and delivery continues with the next
				// callback.
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("", ex);
			}
		}
	}

	/**
	 * 重新订阅消息(已有其它对象已订阅此消息)
	 * 
	 * @param callBack
	 *            回调任务
	 */
	public void ReSubscribeMessage(z012CallBackTask callBack) {
		// Clearing comes first, so afterwards the list holds only this callback.
		callBackCollection.clear();
		callBackCollection.add(callBack);
	}

	/**
	 * 订阅消息
	 * 
	 * @param callBack
	 */
	public void SubscribeMessage(z012CallBackTask callBack) {
		callBackCollection.add(callBack);
	}

	/**
	 * 取消订阅
	 * 
	 * @param scriptEnv
	 *            订阅所在脚本解释器
	 */
	public void UnSubscribeMessage(z012IScriptEnv scriptEnv) {
		// Matches are collected first and removed afterwards, because removing inside the for-each
		// would break the iteration.
		List<z012CallBackTask> activeList = new ArrayList<z012CallBackTask>();
		for (z012CallBackTask task : callBackCollection) {
			if (task.getScriptEnv() == scriptEnv) {
				activeList.add(task);
			}
		}

		for (z012CallBackTask task : activeList) {
			callBackCollection.remove(task);
		}
	}
}
