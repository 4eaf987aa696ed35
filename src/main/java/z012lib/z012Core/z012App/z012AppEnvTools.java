package z012lib.z012Core.z012App;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Tools.z012IO;

public class z012AppEnvTools {
	/**
	 * 删除文件夹
	 * @param env 运行环境，直接传入运行环境变量即可
	 * @param directoryName 文件夹
	 * @throws Exception 无效的目录
	 */
	public static void DeleteDirectory(z012IScriptEnv env, String directoryName) throws Exception
	{
		String filefullName = getFulllFileName(env,directoryName);
		z012IO.Instance.DeleteDirectory(filefullName);
	}
	/**
	 * 删除文件
	 * @param env 运行环境，直接传入运行环境变量即可
	 * @param fileName 文件名，绝对名称：（相对应用程序的路径），对于应用程序，则是相对应用程序的根路径
	 * @throws Exception 无效的目录
	 */
	public static void DeleteFile(z012IScriptEnv env, String fileName) throws Exception
	{
		String filefullName = getFulllFileName(env,fileName);
		z012IO.Instance.DeleteFile(filefullName);
	}
	/**
	 * 读取指定目录是否存在
	 * @param env 运行环境，直接传入运行环境变量即可
	 * @param directoryName 文件夹，绝对名称：（相对应用程序的路径），对于应用程序，则是相对应用程序的根路径
	 * @return 是否存在
	 */
	public static boolean DirectoryExist(z012IScriptEnv env, String directoryName) throws Exception
	{
		String filefullName = getFulllFileName(env,directoryName);
		return z012IO.Instance.ExistDirectory(filefullName);
	}
	/**
	 * 读取指定文件是否存在
	 * @param env 运行环境，直接传入运行环境变量即可
	 * @param fileName 文件名，绝对名称：（相对应用程序的路径），对于应用程序，则是相对应用程序的根路径
	 * @return 是否存在
	 */
	public static boolean FileExist(z012IScriptEnv env, String fileName) throws Exception
	{
		String filefullName = getFulllFileName(env,fileName);
		return z012IO.Instance.ExistFile(filefullName);
	}
	/**
	 * 获取指定名称对应的应用程序文件（所有权）
	 * @param env 运行环境，直接传入运行环境变量即可
	 * @param relatedUrl 文件名，绝对名称：（相对应用程序的路径），对于应用程序，则是相对应用程序的根路径
	 * @return 文件
	 * @throws Exception 无效的目录
	 */
	public static z012AppFile GetAppFile(z012IScriptEnv env, String relatedUrl) throws Exception
	{
		z012AppFile file = null;
		z012Page page = env.getCurrentPage();
		if(page!=null)
			file = page.getUIDesignAppFile().GetAppFile(relatedUrl);
		else
		{
			z012Applet applet = env.getCurrentApplet();
			if (applet == null)
				throw new Exception("当前应用环境无效！");
			else
			{
				z012AppFile appFile = applet.AppAdapters.getBaseAppAdpter().GetRelatedAppFile(relatedUrl);
				file=appFile;
			}
		}
		return file;
	}
	/**
	 * 获取指定目录下的所有子文件夹名称清单，不是完整名称
	 * @param env 运行环境，直接传入运行环境变量即可
	 * @param directoryName 文件夹，绝对名称：（相对应用程序的路径），对于应用程序，则是相对应用程序的根路径
	 * @return 子文件夹清单
	 */
	public static List<String> GetDirectories(z012IScriptEnv env, String directoryName) throws Exception
	{
		z012Page page = env.getCurrentPage();
		String relatedUrl=directoryName;
		if(page!=null)
			relatedUrl=page.getUIDesignAppFile().GetRelatedFileName(directoryName);
		z012AppDirectory file = env.getCurrentApplet().AppAdapters.getBaseAppAdpter().GetRelatedAppDirectory(relatedUrl);
		if(file==null)return new ArrayList<String>();
		else return file.GetChildrenDirectoryNames();
	}
	/**
	 * 获取指定目录下的所有文件名称清单，不是完整名称
	 * @param env 运行环境，直接传入运行环境变量即可
	 * @param directoryName 文件夹，绝对名称：（相对应用程序的路径），对于应用程序，则是相对应用程序的根路径
	 * @return 文件清单
	 */
	public static List<String> GetFiles(z012IScriptEnv env, String directoryName) throws Exception
	{
		z012Page page = env.getCurrentPage();
		String relatedUrl=directoryName;
		if(page!=null)
			relatedUrl=page.getUIDesignAppFile().GetRelatedFileName(directoryName);
		z012AppDirectory file = env.getCurrentApplet().AppAdapters.getBaseAppAdpter().GetRelatedAppDirectory(relatedUrl);
		if(file==null)return new ArrayList<String>();
		else return file.GetChildrenFileNames();
	}
	/**
	 * 读取指定文件
	 * @param env 运行环境，直接传入运行环境变量即可
	 * @param fileName 文件名，绝对名称：（相对应用程序的路径），对于应用程序，则是相对应用程序的根路径
	 * @return 文件内容
	 * @throws Exception 文件名无效
	 */
	public static String ReadFile(z012IScriptEnv env, String fileName) throws Exception
	{
		String filefullName = getFulllFileName(env,fileName);
		return z012IO.Instance.ReadUTF8File(filefullName);
	}
	/**
	 * 写入指定文件
	 * @param env 运行环境，直接传入运行环境变量即可
	 * @param fileName 文件名，绝对名称：（相对应用程序的路径），对于应用程序，则是相对应用程序的根路径
	 * @param txt 内容
	 * @throws Exception 文件名无效
	 */
	public static void WriteFile(z012IScriptEnv env, String fileName, String txt) throws Exception
	{
		String filefullName = getFulllFileName(env,fileName);
		z012IO.Instance.WriteAllText(filefullName, txt);
	}
	
	
	private static String getFulllFileName(z012IScriptEnv env, String fileName) throws Exception
	{
		z012Page page = env.getCurrentPage();
		String relatedUrl=fileName;
		if(page!=null)
			relatedUrl=page.getUIDesignAppFile().GetRelatedFileName(fileName);
		return env.getCurrentApplet().AppAdapters.getBaseAppAdpter().getRootPath()+"/"+relatedUrl;
	}
}
