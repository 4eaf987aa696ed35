/*
 * Holds the callbacks subscribed to one model event and runs them when the event fires. Firing
 * iterates over a copy of the list, so a callback that subscribes or unsubscribes during the loop
 * does not disturb it. A callback that throws is logged, and the remaining callbacks still run.
 * Unsubscribing removes callbacks by the identity of their script environment.
 */
package z012lib.z012Core.z012Model;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012RunTime.z012RunTimeEnv;

/**
 * Model事件基类
 * 
 */
public class z012ModelEventBase {
	
	/**
	 * 回调函数集合
	 */
	private ArrayList<z012CallBackTask> callBackCollection;

	/**
	 * 事件名称
	 */
	private String eventName;

	/**
	 * 事件ID
	 */
	private String eventID;

	public z012ModelEventBase(String eventID,String eventName) {
		this.callBackCollection=new ArrayList<z012CallBackTask>();
		this.eventName=eventName;
		this.eventID = eventID;
	}

	/**
	 * 触发事件
	 * 
	 * @throws Exception
	 */
	public void FireEvent(z012InvokeResult invokeResult) throws Exception {
		// The snapshot is taken because callbacks may change callBackCollection while it is being
		// iterated, and changing a list inside a for-each over it would throw.
		List<z012CallBackTask> activeList = new ArrayList<z012CallBackTask>();
		for (z012CallBackTask task : callBackCollection) {
			activeList.add(task);
		}

		for (z012CallBackTask task : activeList) {
			try {
				task.InvokeMethod(invokeResult);
			} catch (Exception ee) {
				// The error is logged and swallowed, so one failing subscriber neither stops the
				// others nor reaches the caller.
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
						"触发" + eventID + "事件时发生错误", ee);

			}
		}
	}

	/**
	 * 获得回调数量
	 * 
	 * @return 集合中任务数
	 */
	public int GetCallBackCount() {
		return callBackCollection.size();
	}

	/**
	 * 订阅事件
	 * 
	 * @param callBack
	 *            事件回调
	 */
	public void SubscibeEvent(z012CallBackTask callBack) {
		// No duplicate check is made, so the same callback added twice runs twice per firing.
		callBackCollection.add(callBack);
	}

	/**
	 * 反订阅事件
	 * 
	 * @param itemID
	 *            对象的类型ID
	 */
	public void UnsubscibeEvent(String itemID, z012IScriptEnv se) {
		List<z012CallBackTask> activeList = new ArrayList<z012CallBackTask>();
		for (z012CallBackTask task : callBackCollection) {
			// Reference comparison: every callback created in this exact script environment is
			// removed, whatever itemID is.
			if (task.getScriptEnv() == se) {
				activeList.add(task);
			}
		}

		for (z012CallBackTask task : activeList) {
			callBackCollection.remove(task);
		}
	}

	public String getEventName() {
		return eventName;
	}
	
	public String getEventID() {
		return eventID;
	}
}
