/*
 * Represents one file of an application adapter, addressed by its path relative to the adapter
 * root. Its contents are read lazily and cached as bytes, then as UTF-8 text. Every save method
 * clears both caches through RefreshContent, so the next read goes back to disk.
 * GetRelatedFileName resolves other names against this file's folder, and GetAppFile,
 * GetSouceFileFullName and the save overloads that take a name all build on it.
 */
package z012lib.z012Core.z012App;

import java.io.IOException;

import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;

/**
 * 应用程序文件
 */
public class z012AppFile {
	/**
	 * 当前文件所属的应用适配器
	 */
	private z012AppAdapter AppAdapter;
	/**
	 * 当前文件相对于应用适配器的文件名称
	 */
	private String RelatedFileName;
	/**
	 * 当前文件相对于应用适配器的文件名称的当前路径
	 */
	private String RelatedFilePath;
	/**
	 * 当前文件的完整文件名称
	 */
	private String FileFullName;
	/**
	 * 文件的原始内容
	 */
	private byte[] binaryContent;
	/**
	 * 文件的文本内容，按UTF-8转换
	 */
	private String txtContent;
	/**
	 * RelatedFilePath is this file's folder, the base that GetRelatedFileName uses for relative
	 * names.
	 */
	public z012AppFile(z012AppAdapter appAdapter, String relatedFileName) {
		AppAdapter = appAdapter;
		RelatedFileName=relatedFileName;
		RelatedFilePath=z012IO.Instance.GetDirectoryName(relatedFileName);
		FileFullName=AppAdapter.getRootPath()+"/"+relatedFileName;
	}
	/**
	 * 获取相对当前文件的另一个文件
	 * @param fileName 需要获取的文件名称（相对路径）
	 * @return 文件
	 * @throws Exception 文件出错
	 */
	public z012AppFile GetAppFile(String fileName) throws Exception
	{
		fileName=GetRelatedFileName(fileName);
		// Always asks the adapter with noEmpty set to true; use the two-argument overload to pass
		// false.
		return AppAdapter.GetRelatedAppFile(fileName, true);
	}
	/**
	 * 获取相对当前文件的另一个文件
	 * @param fileName 需要获取的文件名称（相对路径）
	 * @return 文件
	 * @throws Exception 文件出错
	 */
	public z012AppFile GetAppFile(String fileName, boolean noEmpty) throws Exception
	{
		fileName=GetRelatedFileName(fileName);
		return AppAdapter.GetRelatedAppFile(fileName,noEmpty);
	}
	/**
	 * 获取以当前文件路径为根目录的根据给定名称对应的相对文件路径
	 * @param relatedFileName 文件名，绝对名称：（相对应用程序的路径），对于应用程序，则是相对应用程序的根路径
	 * @return 相对文件路径，格式 xxx/xxx。
	 * @throws Exception 文件名为空
	 */
	public String GetRelatedFileName(String relatedFileName) throws Exception {
		if (relatedFileName == null || relatedFileName.length() <= 0)
			throw new Exception("文件名不允许为空！");
		// A leading '/' makes the name root-relative: the slash is removed and nothing else is
		// resolved.
		if (relatedFileName.charAt(0) == '/')
		{
			relatedFileName = relatedFileName.substring(1);//清除第一个字符
		}
		else
		{
			String curPath = this.RelatedFilePath;//当前路径，这里如果文件名和当前目录名同名的话，不会出现错误
			// Unlike the directory version, this loop only starts on "../" followed by at least
			// one more character. Example: folder "a/b" and "../x" make curPath "a" and the name
			// "x", giving "a/x". A bare ".." is left unchanged.
			while (curPath.length() > 0 && relatedFileName.length() > 3 && relatedFileName.startsWith("../"))//检查路径，如果不存在，或者文件名不够长度，直接从应用程序路径查找
			{
				int index = curPath.lastIndexOf("/");
				if (index >= 0)
				{
					curPath = curPath.substring(0, index);
					relatedFileName = relatedFileName.substring(2); 
					if (relatedFileName.length() > 1 && relatedFileName.startsWith("/"))
						relatedFileName = relatedFileName.substring(1); 
				}
				else
				{
					// When curPath is a single segment such as "a", one "../" is dropped and the
					// base becomes the root, so "../x" gives "x".
					if (curPath.length() > 0)
					{
						relatedFileName = relatedFileName.substring(2);
						if (relatedFileName.length() > 1 && relatedFileName.startsWith("/"))
							relatedFileName = relatedFileName.substring(1); 
					}
					curPath = "";
					break;
				}
			}
			while (relatedFileName.length() > 2 && relatedFileName.startsWith("./"))
				relatedFileName = relatedFileName.substring(2); 
			if(curPath.length() > 0)
				relatedFileName = curPath + "/" + relatedFileName; 
		}
		return relatedFileName;
	}
	/**
	 * 获取本地文件的完整名称
	 * @param fileName 文件路径或者外部链接
	 * @return 文件完整地址
	 * @throws Exception 文件名不允许为空
	 */
	public String GetSouceFileFullName(String fileName) throws Exception
	{
		if (fileName == null || fileName.length() <= 0)
			throw new Exception("文件名不允许为空！");
		if (!fileName.startsWith("http://") && !fileName.startsWith("https://") && !fileName.startsWith("file://"))
		{
			// A local name is first looked up as a data file of the current applet. Only if that
			// gives null is it resolved against this file and prefixed with the adapter root.
			String fullName = z012IO.Instance.GetDataFileFullPath(fileName, AppAdapter.getAppAdapters().getCurrentApplet(), true);
			if (fullName != null)
			{
				fileName = fullName;
			}
			else
				fileName = this.AppAdapter.getRootPath() + "/" + GetRelatedFileName(fileName);
		}
		return fileName;
	}
	/**
	 * 应用程序文件信息变更提醒
	 */
	public void RefreshContent()
	{
		// Clears both caches; the next getBinaryContent or getTxtContent reads the file again.
		this.binaryContent = null;
		this.txtContent = null;
	}
	/**
	 * 将数据以某个其他文件的身份保存
	 * @param fileName 文件路径和文件名
	 * @param content 保存的内容
	 * @throws Exception 文件名不允许为空
	 */
	public void SaveBinaryData(String fileName, byte[] content) throws Exception
	{
		// This writes a different file but still clears this file's cache.
		fileName=GetRelatedFileName(fileName);
		z012IO.Instance.WriteAllBytes(AppAdapter.getRootPath() + "/" + fileName, content);
		RefreshContent();
	}
	/**
	 * 将数据保存
	 * @param content 保存的内容
	 * @throws IOException IO异常
	 */
	public void SaveBinaryData(byte[] content) throws IOException
	{
		z012IO.Instance.WriteAllBytes(this.FileFullName, content);
		RefreshContent();
	}
	/**
	 * 将数据保存
	 * @param content 保存的内容
	 * @throws IOException IO异常
	 */
	public void SaveTextData(String content) throws IOException
	{
		z012IO.Instance.WriteAllText(this.FileFullName, content);
		RefreshContent();
	}
	/**
	 * 将数据以某个其他文件的身份保存
	 * @param fileName 文件路径和文件名
	 * @param content 保存的内容
	 * @throws Exception 文件名不允许为空
	 */
	public void SaveTextData(String fileName, String content) throws Exception
	{
		fileName=GetRelatedFileName(fileName);
		z012IO.Instance.WriteAllText(AppAdapter.getRootPath() + "/" + fileName, content);
		RefreshContent();
	}
	/**
	 * 将数据以某个其他文件的身份保存
	 * @param fileName 文件路径和文件名
	 * @param content 保存的内容
	 * @throws Exception 文件名不允许为空
	 */
	public void SaveTextData(String fileName, String content,String encoding) throws Exception
	{
		fileName=GetRelatedFileName(fileName);
		z012IO.Instance.WriteAllText(AppAdapter.getRootPath() + "/" + fileName, content,encoding);
		RefreshContent();
	}
	/**
	 * 将数据以某个其他编码保存到当前文件
	 * @param content 保存的内容
	 * @param encoding 编码
	 * @throws Exception 写入异常
	 */
	public void SaveTextDataEncoding(String content , String encoding) throws Exception
	{
		z012IO.Instance.WriteAllText(this.FileFullName, content,encoding);
		RefreshContent();
	}
	public z012AppAdapter getAppAdapter() {
		return AppAdapter;
	}
	public byte[] getBinaryContent() throws Exception {
		// Double-checked: the second null test inside the lock stops two threads from both reading
		// the file.
		if(this.binaryContent == null)
		{
			synchronized(this) {
				if(this.binaryContent==null) {
					z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("读取文件内容："+this.FileFullName);
					this.binaryContent = z012IO.Instance.ReadAllBytes(this.FileFullName);
				}
			}
		}
		return binaryContent;
	}
	public String getFileFullName() {
		return FileFullName;
	}
	public String getRelatedFileName() {
		return RelatedFileName;
	}
	public String getRelatedFilePath() {
		return RelatedFilePath;
	}
	public String getTxtContent() throws Exception {
		if(this.txtContent == null)
		{
			synchronized(this) {
				if(this.txtContent==null)
				{
					// A null byte read gives an empty string instead of null; otherwise the cached
					// bytes are decoded as UTF-8.
					if (getBinaryContent() == null)
						this.txtContent = "";
					else
						this.txtContent = z012IO.Instance.GetUTF8String(getBinaryContent());
				}
			}
		}
		return txtContent;
	}
	public void setBinaryContent(byte[] binaryContent) {
		// Clears the text cache so that it is rebuilt from the new bytes.
		this.binaryContent = binaryContent;
		txtContent = null;
	}
}
