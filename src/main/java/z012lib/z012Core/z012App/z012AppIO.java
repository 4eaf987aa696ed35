package z012lib.z012Core.z012App;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import z012lib.z012Tools.z012IO;

public class z012AppIO {
	/**
	 * 根路径
	 */
	private String rootPath;
	public z012AppIO(String rootPath) {
		super();
		this.rootPath = rootPath + "/base";
	}
	/**
	 * 获取完整Url
	 * @param relatedFilePath 相关的p路径
	 * @param folder 当前文件所在文件夹
	 * @return Url
	 */
	public String GetFullUrl(String relatedFilePath, String folder)
	{
		return z012IO.Instance.GetFullUrl(rootPath, relatedFilePath, folder);
	}
	/**
	 * 获取配置文件内容
	 * @param fileName 文件名
	 * @return 内容
	 * @throws IOException IO错误
	 * @throws UnsupportedEncodingException 不支持的编码
	 */
	public String ReadConfigFile(String fileName) throws UnsupportedEncodingException, IOException
	{
		String config = "";
		if (fileName != null && fileName.length() > 0)
		{
			if (fileName.replace("\\","/").indexOf(rootPath.replace("\\","/")) < 0)
				fileName = GetFullUrl("", fileName).replace("//","/");
			if (!z012IO.Instance.ExistFile(fileName))
				config = ""; 
			else
			{
				config = z012IO.Instance.ReadUTF8File(fileName);
			}
		}
		return config;
	}
	/**
	 * 获取配置文件内容
	 * @param relatedFilePath 配置文件所在路径
	 * @param baseFileName 基础文件路径
	 * @return 内容
	 * @throws IOException IO异常
	 * @throws UnsupportedEncodingException 不支持的编码
	 */
	public String ReadConfigFileByBaseFile(String relatedFilePath, String baseFileName) throws UnsupportedEncodingException, IOException
	{
		String config = "";
		if (baseFileName != null && baseFileName.length() > 0)
		{
			String configFileNamePath = z012IO.Instance.GetDirectoryName(relatedFilePath);
			String configFileName = z012IO.Instance.GetFullUrl("", configFileNamePath, baseFileName);
			config = ReadConfigFile(configFileName);
		}
		return config;
	}
	/**
	 * 获取配置文件内容
	 * @param relatedFilePath 配置文件所在路径
	 * @param baseFileName 基础文件夹
	 * @return 内容
	 * @throws IOException IO异常
	 * @throws UnsupportedEncodingException 不支持的编码
	 */
	public String ReadConfigFileByBasePath(String relatedFilePath, String baseFileName) throws UnsupportedEncodingException, IOException
	{
		String config = "";
		if (baseFileName != null && baseFileName.length() > 0)
		{
			String configFileName = z012IO.Instance.GetFullUrl("", relatedFilePath, baseFileName);
			config = ReadConfigFile(configFileName);
		}
		return config;
	}
}
