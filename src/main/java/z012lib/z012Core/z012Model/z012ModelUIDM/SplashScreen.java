/*
 * Registers a script-visible model named "splashscreen" whose one instance is built once in the
 * static block. It never loads anything itself: a request carrying a Path or a cacheID throws, and
 * any other request is answered with the shared page instance. If construction throws, the stack
 * trace is printed and Instance stays null.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM;

import android.widget.AbsoluteLayout;

import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;

public class SplashScreen extends z012DefineBaseModel
{
	private SplashScreen() throws Exception
	{

	}

	public static SplashScreen Instance;

	@Override
	public void OnInit() throws Exception
	{
		super.OnInit();
	}

	@Override
	public String GetModelDesc()
	{
		return "启动画面";
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv _ScriptEnv, String Path, String cacheID) throws Exception
	{
		// 不允许给Path赋值
		if (Path != null && Path.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
		if (cacheID != null && cacheID.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
		// The result is the shared z012Page.Instance built in that class's static block, not this
		// splash object.
		return z012Page.Instance;
	}

	@Override
	public String GetModelName()
	{
		return "splashscreen";
	}

	public AbsoluteLayout GetView()
	{
		return null;
	}

	static
	{
		try
		{
			Instance = new SplashScreen();
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}
	}
}
