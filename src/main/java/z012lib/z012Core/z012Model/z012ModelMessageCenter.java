/*
 * Routes named messages to a collection of callbacks per name. Subscribing creates the collection
 * on first use, and firing a name nobody subscribed to does nothing. Subscribe, resubscribe,
 * unsubscribe and the subscribed check synchronize on the center instance.
 */
package z012lib.z012Core.z012Model;

import java.util.HashMap;

import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;

/**
 * Model消息中心
 * 
 */
public class z012ModelMessageCenter {

	/**
	 * 字典：事件集合
	 */
	private HashMap<String, z012ModelMessageCollection> uiMessageCollections;

	/**
	 * 构建方法
	 */
	public z012ModelMessageCenter() {
		uiMessageCollections = new HashMap<String, z012ModelMessageCollection>();
	}

	/**
	 * 触发一个消息
	 * 
	 * @param messageName
	 *            消息名称
	 * @param invokeResult
	 *            调用结果
	 * @throws Exception
	 */
	public void FireMessage(String messageName, z012InvokeResult invokeResult) throws Exception {
		// An unknown message name is ignored without error, unlike firing an undefined model
		// event.
		if (uiMessageCollections.containsKey(messageName)) {
			z012ModelMessageCollection modelMessageCollection = uiMessageCollections
					.get(messageName);
			modelMessageCollection.FireMessage(invokeResult);
		}
	}

	/**
	 * 重新订阅一个消息事件
	 * 
	 * @param messageName
	 *            消息名称
	 * @param callBack
	 *            消息回调
	 */
	public void ReSubscribeMessage(String messageName, z012CallBackTask callBack)
			{
		synchronized (this) {
			// The collection is created lazily, so the first subscriber of a name also creates its
			// entry.
			if (!uiMessageCollections.containsKey(messageName)) {
				uiMessageCollections.put(messageName,
						new z012ModelMessageCollection());
			}
			// Resubscribing drops every existing callback for this name and keeps only the new
			// one.
			uiMessageCollections.get(messageName).ReSubscribeMessage(callBack);
		}
	}

	/**
	 * 订阅一个消息
	 * 
	 * @param messageName
	 *            消息名称
	 * @param callBack
	 *            回调任务
	 */
	public void SubscribeMessage(String messageName, z012CallBackTask callBack)
			{
		synchronized (this) {
			if (!uiMessageCollections.containsKey(messageName)) {
				uiMessageCollections.put(messageName,
						new z012ModelMessageCollection());
			}
			uiMessageCollections.get(messageName).SubscribeMessage(callBack);
		}
	}

	/**
	 * 反订阅一个消息
	 * 
	 * @param messageName
	 *            消息名称
	 * @param scriptEnv
	 *            脚本解释器
	 */
	public void UnSubscribeMessage(String messageName,
			z012IScriptEnv scriptEnv) {
		synchronized (this) {
			// The collection stays in the map even when it becomes empty, so isMessageSubscribed
			// keeps returning true for this name.
			if (uiMessageCollections.containsKey(messageName)) {
				uiMessageCollections.get(messageName).UnSubscribeMessage(
						scriptEnv);
			}
		}
	}

	/**
	 * 清空全部消息
	 */
	public void clearAllMessage() {
		for (z012ModelMessageCollection collection : uiMessageCollections
				.values()) {
			collection.Clear();
		}
		// Afterwards, isMessageSubscribed is false for every name until someone subscribes again.
		uiMessageCollections.clear();
	}

	/**
	 * 检查是否已订阅消息
	 * 
	 * @param messageName
	 *            消息名称
	 * @return 消息是否已订阅
	 */
	public boolean isMessageSubscribed(String messageName) {
		synchronized (this) {
			// This only tells whether a collection exists for the name, not whether it still holds
			// any callback.
			return uiMessageCollections.containsKey(messageName);
		}
	}
}
