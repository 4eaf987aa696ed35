/*
 * Base script environment for native code: it binds to the main applet with no page and rejects
 * LoadScripts, since script text has no effect there.
 */
package z012lib.z012Core.z012Language;

import z012lib.z012Core.z012Model.z012ModelDefine.z012AppletFactory;

// 原生代码使用的脚本环境基类
public abstract class z012ScriptEnv_NativeBase extends z012IScriptEnv {
	protected z012ScriptEnv_NativeBase() {
		this.setCurrentApplication(z012AppletFactory.Instance.getMainApplet());
		this.setCurrentPage(null);
	}

	// 原生代码中加载自定义的模块文件(加载自定义的的代码，在原生代码中是没有执行效果的)
	@Override
	public void LoadScripts(String _script) throws Exception {
		throw new Exception("原生代码中不支持LoadScripts");
	}
}
