/*
 * Keeps the stack of open applets, the main applet that a root applet's constructor records here,
 * and a map from appId to a service id. PushOneApplet creates an applet only for an id not already
 * on the stack and otherwise pushes the existing instance again, so one instance can occupy
 * several positions. PopupOneApplet disposes the removed top entry only when no lower entry holds
 * the same instance.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import java.util.ArrayList;
import java.util.HashMap;

/// <summary>
/// 小应用实例工厂
/// </summary>
public class z012AppletFactory
{
	/// <summary>
	/// 小应用实例工厂
	/// </summary>
	public static z012AppletFactory Instance;
	static
	{
		try
		{
			Instance = new z012AppletFactory();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/// <summary>
	/// 构造函数初始化环境
	/// </summary>
	private z012AppletFactory() throws Exception
	{
	}
	//保存应用的栈容器
	private ArrayList<z012Applet> listApplications = new ArrayList<z012Applet>();
	
	//保存应用附加服务的字典
	private HashMap<String,String> dictAppService = new HashMap<String,String>();
	//保存当前的唯一根应用
	private z012Applet mainApplet;
	
	/// <summary>
	/// 探测应用是否存在
	/// </summary>
	/// <param name="appId">待查找的应用ID</param>
	/// <returns>是否存在的逻辑值</returns>
	public boolean CheckAppletIsExit(String appId)
	{
		z012Applet applet = null;
		for(z012Applet _applet : this.listApplications)
		{
			// Matches on the AppID field, which holds the app.jconfig id after loading, not
			// necessarily the id that was pushed.
			if(_applet.AppID.equals(appId)==true)
			{
				applet = _applet;
				break;
			}
		}
		return applet != null;
	}
	
	/// <summary>
	/// 请求应用的附加服务
	/// </summary>
	/// <param name="appId">应用ID</param>
	/// <returns>应用服务</returns>
	public String GetAppService(String appId)
	{
		return this.dictAppService.containsKey(appId)==false ? null : this.dictAppService.get(appId);
	}
	
	/**
	 * 弹出一个应用
	 */
	public void PopupOneApplet()
	{
		// The bottom entry is never popped; with zero or one applet nothing happens.
		if(this.listApplications.size()>1)
		{
			z012Applet _applet = this.listApplications.get(this.listApplications.size()-1);
			boolean isExist = false;
			// Example: with [root, A, B, A], popping removes the last A but leaves it undisposed
			// because A is still at index 1.
			for(int i=0;i<this.listApplications.size()-1;i++)
			{
				z012Applet index_applet = this.listApplications.get(i);
				if(index_applet.equals(_applet))
				{
					isExist=true;
					break;
				}
			}
			this.listApplications.remove(this.listApplications.size()-1);
			if(isExist==false)
			{
				_applet.Dispose();
			}
		}
	}
	
	/// <summary>
	/// 推入一个应用
	/// </summary>
	/// <param name="appId">应用ID</param>
	public z012Applet PushOneApplet(String appId) throws Exception
	{
		z012Applet _applet = null;
		if(this.CheckAppletIsExit(appId)==false)
		{
			_applet = new z012Applet(appId,false);
		}
		else
		{
			// An applet already on the stack is pushed again.
			for(z012Applet index_applet : this.listApplications)
			{
				if(index_applet.AppID.equals(appId)) _applet = index_applet;
			}
		}
		this.listApplications.add(_applet);
		return _applet;
	}

	/**
	 * 注册应用的服务
	 * @param appId 应用ID
	 * @param serviceId 服务对应的Id(全路径)
	 */
	public void RegistAppService(String appId, String serviceId)
	{
		this.dictAppService.put(appId, serviceId);
	}
	
	/// <summary>
	/// 开始一个根应用，这目的是唯一保留第一个根应用(源初的应用)
	/// </summary>
	/// <param name="appId">应用id</param>
	public void StartRootApplication(String appId) throws Exception
	{
		z012Application.Instance.setRootAppID(appId);
		// The root id is recorded either way, but a new root applet is created only when the stack
		// is empty.
		if(this.listApplications.size()>0)
		{
			z012Applet _oldApplet = this.listApplications.get(0);
		}
		else
		{
			//否则进行重新创建
			z012Applet _newApplet = new z012Applet(appId,true);
			this.listApplications.add(_newApplet);
		}
	}

	/**
	 * 尝试关闭应用
	 */
	public void TryCloseApplication()
	{
		// Each stack entry is disposed, so an instance pushed twice receives Dispose twice.
		for(z012Applet applet:this.listApplications)
		{
			applet.Dispose();
		}
		this.listApplications.clear();
	}
	/**
	 * 获取主Applet
	 * @return 主Applet
	 */
	public z012Applet getMainApplet()
	{
		return mainApplet;
	}
	/**
	 * 设置主Applet
	 * @param mainApplet
	 */
	public void setMainApplet(z012Applet mainApplet)
	{
		this.mainApplet = mainApplet;
	}
	
	
}
