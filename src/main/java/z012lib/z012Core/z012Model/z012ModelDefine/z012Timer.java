/*
 * Exposes a script-callable "Timer" model, as one shared instance, that schedules and cancels
 * repeating callbacks by ID. schedule creates a java.util.Timer for each task, stores it in a
 * static map under its ID, and replaces any earlier timer with the same ID. Each tick posts the
 * script callback to the UI thread until the repeat count runs out. cancel stops and removes a
 * timer through the same map and reports the outcome as text.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012Timer extends z012DefineBaseModel {
	public static z012Timer Instance;
	static 
	{
		try {
			Instance = new z012Timer();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	private z012Timer() throws Exception
	{}
	@Override
	public String GetModelDesc() {
		return "定时器类";
	}		
	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv _scriptEnv,String _path, String _cacheID) throws Exception {
		if( _path != null && _path.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
		if( _cacheID != null && _cacheID.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
		return Instance;
	}
	@Override
	public String GetModelName() {
		return "Timer";
	}	
	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		RegistMethod(new Schedule());
		RegistMethod(new Cancel());
	}	
	class Cancel extends z012ModelMethodBase
	{
		/**
		 * Calls the callback directly on the calling thread, with text saying whether a timer was
		 * found and stopped.
		 */
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,z012JsonNode _arguments,final String _callbackFuncName,final z012InvokeResult jsonResult) throws Exception
		{
			final String id=(_arguments.GetOneText("id",""));	
			if (removeTask(id))
				jsonResult.SetResultText("取消任务成功");
			else
				jsonResult.SetResultText("任务不存在或已完成");
			try {
				z012CallBackTask task = new z012CallBackTask(_scriptEnv,_callbackFuncName);
				task.InvokeMethod(jsonResult);
			}
			catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Timer：cancel\n", e);
			}	
		}				
		public String getMethodName() {
			return "cancel";
		}
		public String getMethodDesc() {
			return "取消定时任务";
		}
	}
	class Schedule extends z012ModelMethodBase
	{
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,z012JsonNode _arguments,final String _callbackFuncName,final z012InvokeResult jsonResult) throws Exception
		{
			final String id=(_arguments.GetOneText("id",""));	
			// Delay and period are in milliseconds and default to 0 and 60000; repeattimes
			// defaults to 1.
			int delay=(_arguments.GetOneInteger("delay",0));
			int period=(_arguments.GetOneInteger("period", 60000));
			final int repeattimes=(_arguments.GetOneInteger("repeattimes", 1));		
			// Keeps at most one timer per ID; an empty ID is an ordinary key, so unnamed schedules
			// replace one another too.
			removeTask(id);
			Timer timer=new Timer();
			TimerTask task=new TimerTask()
			{
				// A countdown kept by each task and updated only on that timer's own background
				// thread.
				int times=repeattimes;
				public void run()
				{
					// With repeattimes 3, the callback fires at delay, delay+period and
					// delay+2·period, and the fourth tick removes the timer. With 0 or less, every
					// tick takes the else branch and calls back until cancelled.
					if (times>0)
					{
						times--;	
						z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
							public void run() {
								try {
									z012CallBackTask task = new z012CallBackTask(_scriptEnv,_callbackFuncName);
									task.InvokeMethod(jsonResult);
								}
								catch (Exception e) {
									z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Timer：schedule\n", e);
								}	
							}
						});
					}
					else
					{
						if (repeattimes>0)
							removeTask(id);
						else
						{							
							z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
								public void run() {
									try {
										z012CallBackTask task = new z012CallBackTask(_scriptEnv,_callbackFuncName);
										task.InvokeMethod(jsonResult);
									}
									catch (Exception e) {
										z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Timer：schedule\n", e);
									}	
								}
							});
						}
					}
				}
			};
			timer.schedule(task,delay,period);
			// Stored after scheduling so that cancel and a later schedule with this ID can find
			// and stop it.
			taskMap.put(id,timer);
		}				
		public String getMethodName() {
			return "schedule";
		}
		public String getMethodDesc() {
			return "排定定时任务";
		}
	}
	/**
	 * Returns true only when a timer was stored under the ID; it stops future runs, and a run
	 * already in progress completes.
	 */
	private boolean removeTask(String id)
	{
		Timer timer=taskMap.get(id);
		if (timer!=null)
		{
			timer.cancel();
			taskMap.remove(id);
			return true;
		}
		return false;
	}
	/**
	 * Static, so the entries outlive individual calls and persist until each timer is removed.
	 */
	private static Map<String, Timer> taskMap =new HashMap<String, Timer>();
}
