/*
 * Provides a script-callable model named SMS with two asynchronous methods, sendmsg and getall,
 * and both hand the real work to the z012SmsHepler singleton. Each method marks the result as
 * async, does its work on a new background thread, and then posts a z012CallBackTask to the UI
 * thread through the application's context. That task delivers the result to the script function
 * named in callbackFuncName. GetModelInstance rejects path or cache loading and returns the single
 * static instance.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Sms;

import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Application;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;

/**
 * 系统短信服务
 * 
 */
public class z012Sms extends z012DefineBaseModel
{

	@Override
	public String GetModelDesc()
	{
		return "系统短信服务";
	}

	@Override
	public String GetModelName()
	{
		return "SMS";
	}

	/**
	 * Built once in the static block below; it stays null if the private constructor throws.
	 */
	public static z012Sms Instance = null;
	static
	{
		try
		{
			Instance = new z012Sms();
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	private z012Sms() throws Exception
	{

	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv currentEnv, String path, String cacheId) throws Exception
	{
		if (path != null && path.length() > 0) { throw new Exception(GetModelName() + "不允许从指定Path路径中装载"); }
		if (cacheId != null && cacheId.length() > 0) { throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载"); }
		return z012Sms.Instance;
	}

	@Override
	public void OnInit() throws Exception
	{
		super.OnInit();
		// 注册方法
		this.RegistMethod(new GetAllSms());
		this.RegistMethod(new SendMsg());
	}

	class SendMsg extends z012ModelMethodBase
	{
		@Override
		public String getMethodName()
		{
			return "sendmsg";
		}

		@Override
		public String getMethodDesc()
		{
			return "根据手机号码发送短信";
		}

		@Override
		public void InvokeMethod(final z012IScriptEnv scriptEnv, z012JsonNode currentNode, final String callbackFuncName, final z012InvokeResult jsonResult) throws Exception
		{
			// 手机号码
			final String number = currentNode.GetOneText("number", "");
			// 短信内容
			final String content = currentNode.GetOneText("content", "");

			// Marked async before the thread starts because the result reaches the script later
			// through the callback. A missing number or content arrives here as an empty string
			// and is passed on unchecked.
			jsonResult.setAsync(true);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// Blocks only this worker thread; the result is false when the helper caught
					// an exception while sending.
					boolean success = z012SmsHepler.Instance.sendMsg(number, content);

					jsonResult.SetResultBoolean(success);

					// The callback is posted to the UI thread only after the result has been
					// filled in, so the script sees the final value.
					z012Application.Instance.getAppContext().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								z012CallBackTask task = new z012CallBackTask(scriptEnv, callbackFuncName);
								task.InvokeMethod(jsonResult);
							} catch (Exception exception)
							{
								exception.printStackTrace();
							}
						}
					});
				}
			}).start();

		}
	}

	class GetAllSms extends z012ModelMethodBase
	{
		@Override
		public String getMethodName()
		{
			return "getall";
		}

		@Override
		public String getMethodDesc()
		{
			return "获取所有短信数据";
		}

		@Override
		public void InvokeMethod(final z012IScriptEnv scriptEnv, z012JsonNode currentNode, final String callbackFuncName, final z012InvokeResult jsonResult) throws Exception
		{
			// As with sendmsg, the result is filled on a worker thread and delivered through the
			// callback.
			jsonResult.setAsync(true);

			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						// The SMS query and a contact lookup for every message run here, off the
						// UI thread.
						List<String> msgInfo = z012SmsHepler.Instance.getSmsInPhone(scriptEnv.getCurrentPage().getCurrentActivity());
						jsonResult.SetResultTextArray(msgInfo);
					} catch (Exception exception)
					{
						// On failure the exception is stored in the result and logged, and the
						// callback still fires.
						jsonResult.SetException(exception);
						z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Sms getall \n", exception);
					} finally
					{
						// Posting from finally means the callback is scheduled whether the query
						// succeeded or threw.
						z012Application.Instance.getAppContext().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									z012CallBackTask task = new z012CallBackTask(scriptEnv, callbackFuncName);
									task.InvokeMethod(jsonResult);
								} catch (Exception exception)
								{
									exception.printStackTrace();
								}
							}
						});
					}
				}
			}).start();

		}
	}
}
