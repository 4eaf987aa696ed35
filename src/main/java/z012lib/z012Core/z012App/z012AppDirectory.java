/*
 * Represents one folder of an application adapter by its path relative to the adapter root, and
 * resolves names against it. The constructor derives the parent path and the absolute path once
 * from the relative path. The listing methods read the folder on disk through z012IO and return
 * bare names. GetRelatedFileName turns a name that is root-absolute (leading '/') or relative
 * (with '..' and './' parts) into a root-relative path.
 */
package z012lib.z012Core.z012App;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Tools.z012IO;

/**
 * 应用程序目录
 */
public class z012AppDirectory {
	/**
	 * 当前目录所属的应用适配器
	 */
	private z012AppAdapter AppAdapter;
	/**
	 * 当前目录相对于应用适配器的名称
	 */
	private String RelatedDirectoryName;
	/**
	 * 当前目录父目录相对于应用适配器的名称
	 */
	private String RelatedParentDirectoryName;
	/**
	 * 当前目录的完整名称
	 */
	private String DirectoryFullName;
	/**
	 * Derived fields are computed here only; for "a/b" under root R, the parent is whatever
	 * GetDirectoryName gives for "a/b", and the full name is "R/a/b".
	 */
	public z012AppDirectory(z012AppAdapter appAdapter, String relatedDirectoryName) {
		AppAdapter = appAdapter;
		RelatedDirectoryName=relatedDirectoryName;
		RelatedParentDirectoryName=z012IO.Instance.GetDirectoryName(relatedDirectoryName);
		DirectoryFullName=AppAdapter.getRootPath()+"/"+relatedDirectoryName;
	}
	/**
	 * 获取当前目录下的所有子文件夹清单（不是完整路径，是文件夹名称）
	 * 
	 * @return 子文件夹清单
	 */
	public List<String> GetChildrenDirectoryNames()
	{
		List<String> result = new ArrayList<String>();
		// Builds the absolute path on each call, so a later change to RelatedDirectoryName is
		// picked up; a null listing gives an empty list, not null.
		List<String> subList = z012IO.Instance.GetDirectories(this.AppAdapter.getRootPath() + "/" + this.RelatedDirectoryName);
		if (subList != null)
		{
			for (String sub : subList)
			{
				result.add(z012IO.Instance.GetFileName(sub));
			}
		}
		return result;
	}
	/**
	 * 获取文件路径下的所有子文件清单（不是完整文件名，是相对名称）
	 * @return 子文件清单
	 */
	public List<String> GetChildrenFileNames()
	{
		List<String> result = new ArrayList<String>();
		List<String> subList = z012IO.Instance.GetFiles(this.AppAdapter.getRootPath() + "/" + this.RelatedDirectoryName);
		if (subList != null)
		{
			for (String sub : subList)
			{
				result.add(z012IO.Instance.GetFileName(sub));
			}
		}
		return result;
	}
	/**
	 * 获取给定名称对应的相对文件路径
	 * @param relatedFilename 文件名，绝对名称：（相对应用程序的路径），对于应用程序，则是相对应用程序的根路径
	 * @return 相对文件路径，格式 xxx/xxx。
	 * @throws Exception 文件名为空
	 */
	public String GetRelatedFileName(String relatedFilename) throws Exception {
		if (relatedFilename == null || relatedFilename.length() <= 0)
			throw new Exception("文件名不允许为空！");
		// A leading '/' means relative to the adapter root: only that slash is removed and no '..'
		// or './' resolution happens.
		if (relatedFilename.charAt(0) == '/')
		{
			relatedFilename = relatedFilename.substring(1);//清除第一个字符
		}
		else
		{
			// Relative names resolve against the parent path, not this folder. Example: parent
			// "a/b" and "../c.txt" make curPath "a" and the name "c.txt", giving "a/c.txt".
			String curPath = this.RelatedParentDirectoryName;//当前路径，这里如果文件名和当前目录名同名的话，不会出现错误
			while (curPath.length() > 0 && relatedFilename.length() >= 2 && relatedFilename.startsWith(".."))//检查路径，如果不存在，或者文件名不够长度，直接从应用程序路径查找
			{
				int index = curPath.lastIndexOf("/");
				if (index >= 0)
				{
					curPath = curPath.substring(0, index);
					relatedFilename = relatedFilename.substring(2); 
					if (relatedFilename.length() > 1 && relatedFilename.startsWith("/"))
						relatedFilename = relatedFilename.substring(1); 
				}
				else
				{
					// No '/' remains in curPath, e.g. "a" with "../c": '..' and its slash are
					// dropped and curPath becomes empty, so the result is just "c"; any further
					// '..' is kept as is.
					if (curPath.length() > 0)
					{
						relatedFilename = relatedFilename.substring(2);
						if (relatedFilename.length() > 1 && relatedFilename.startsWith("/"))
							relatedFilename = relatedFilename.substring(1); 
					}
					curPath = "";
					break;
				}
			}
			// The length check keeps a bare "./" unchanged rather than reducing it to an empty
			// name.
			while (relatedFilename.length() > 2 && relatedFilename.startsWith("./"))
				relatedFilename = relatedFilename.substring(2); 
			if (curPath.length() > 0)
				relatedFilename = curPath + "/" + relatedFilename; 
		}
		return relatedFilename;
	}
	public z012AppAdapter getAppAdapter() {
		return AppAdapter;
	}
	public String getDirectoryFullName() {
		return DirectoryFullName;
	}
	public String getRelatedDirectoryName() {
		return RelatedDirectoryName;
	}
	public String getRelatedParentDirectoryName() {
		return RelatedParentDirectoryName;
	}
	public void setAppAdapter(z012AppAdapter appAdapter) {
		AppAdapter = appAdapter;
	}
	public void setDirectoryFullName(String directoryFullName) {
		DirectoryFullName = directoryFullName;
	}
	/**
	 * Only this field changes; the parent and full names keep their constructor values.
	 */
	public void setRelatedDirectoryName(String relatedDirectoryName) {
		RelatedDirectoryName = relatedDirectoryName;
	}
	public void setRelatedParentDirectoryName(String relatedParentDirectoryName) {
		RelatedParentDirectoryName = relatedParentDirectoryName;
	}
}
