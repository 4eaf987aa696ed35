/*
 * Reads and writes files under one data root, given as paths relative to that root. Each call maps
 * the relative path to an absolute one with GetFullUrl before using z012IO. Paths that start with
 * "security/" or "/security/" are stored in an encoded form. WriteBytes adds a random header and
 * changes the payload bytes, and ReadBytes removes the header and reverses the change.
 */
package z012lib.z012Core.z012App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import z012lib.z012Tools.z012IO;

public class z012DataIO {
	/**
	 * 根路径
	 */
	private String rootPath;
	public z012DataIO(String rootPath) {
		super();
		// The root folder is created at construction if absent, so later writes under it have an
		// existing base.
		if(!z012IO.Instance.ExistDirectory(rootPath))
			z012IO.Instance.CreateDirectory(rootPath);
		this.rootPath = rootPath;
	}
	/**
	 * 删除文件夹以及所有文件夹和文件
	 * @param relatedFileName 类型文件路径
	 */
	public void DeleteDirectory(String relatedFileName)
	{
		String fileName = z012IO.Instance.GetFullUrl(rootPath, null, relatedFileName);
		z012IO.Instance.DeleteDirectory(fileName);
	}
	/**
	 * 删除文件
	 * @param relatedFileName 文件路径
	 */
	public void DeleteFile(String relatedFileName)
	{
		String fileName = z012IO.Instance.GetFullUrl(this.rootPath, null, relatedFileName);
		z012IO.Instance.DeleteFile(fileName);
	}
	/**
	 * 文件夹是否存在
	 * @param relatedFileName 文件路径
	 */
	public boolean DirectoryExist(String relatedFileName)
	{
		String fileName = z012IO.Instance.GetFullUrl(this.rootPath, null, relatedFileName);
		return z012IO.Instance.ExistDirectory(fileName);
	}
	/**
	 * 文件是否存在
	 * @param relatedFileName 文件路径
	 */
	public boolean FileExist(String relatedFileName)
	{
		String fileName = z012IO.Instance.GetFullUrl(this.rootPath, null, relatedFileName);
		return z012IO.Instance.ExistFile(fileName);
	}
	/**
	 * 获取目录下的子文件目录
	 * @param relatedFilePath 类型文件路径
	 * @return 子文件目录
	 */
	public List<String> GetDirectories(String relatedFilePath)
	{
		String path = z012IO.Instance.GetFullUrl(this.rootPath, null, relatedFilePath);
		List<String> subPathList = z012IO.Instance.GetDirectories(path);
		List<String> subPathList2 = new ArrayList<String>();
		// Returns bare names; the absolute paths from the listing are reduced with GetFileName.
		for (String subPath : subPathList)
		{
			subPathList2.add(z012IO.Instance.GetFileName(subPath));
		}
		return subPathList2;
	}
	/**
	 * 获取文件下的所有文件名清单
	 * @param relatedFilePath 类型文件路径
	 * @return 文件清单
	 */
	public List<String> GetFiles(String relatedFilePath)
	{
		String path = z012IO.Instance.GetFullUrl(this.rootPath, null, relatedFilePath);
		List<String> subPathList = z012IO.Instance.GetFiles(path);
		List<String> subPathList2 = new ArrayList<String>();
		if (subPathList != null)
		{
			for (String subPath : subPathList)
			{
				subPathList2.add(z012IO.Instance.GetFileName(subPath));
			}
		}
		return subPathList2;
	}
	/**
	 * 读取系统数据文件
	 * @param relatedFilePath 类型文件路径
	 * @return 文件二进制数据
	 * @throws Exception 无安全数据
	 */
	public byte[] ReadBytes(String relatedFilePath) throws Exception
	{
		String path = z012IO.Instance.GetFullUrl(this.rootPath, null, relatedFilePath);
		byte[] result = z012IO.Instance.ReadAllBytes(path);
		// Only paths with this prefix are decoded; all others return the raw bytes.
		if (relatedFilePath.startsWith("security/") || relatedFilePath.startsWith("/security/"))//安全数据
		{
			//读取因子
			int keyLen = result[1];
			int mod = result[2];
			if (keyLen <= 0 || mod <= 0 || result.length <= keyLen)
				throw new Exception("appdata文件已经被破坏！");
			// Example: a 30-byte file with keyLen 20 yields 30 - 20 - 3 = 7 payload bytes.
			byte[] data = new byte[result.length - keyLen - 3];
			for (int i = 0; i < data.length; i++)
			{
				// This reverses WriteBytes: subtracting from 255 again restores the byte modulo
				// 256. For example, 10 is stored as (byte)245, and 255 - (byte)245 = 266, which
				// casts back to 10.
				if (i % mod == 1)//解码
					data[i] = result[i + keyLen + 3]; 
				else
					data[i] = (byte)(255 - result[i + keyLen + 3]); 
			}
			return data;
		}
		else
			return result; 
	}
	/**
	 * 读取系统数据文件
	 * @param relatedFilePath 类型文件路径
	 * @return 文件文本内容
	 * @throws Exception 无安全数据
	 */
	public String ReadFile(String relatedFilePath) throws Exception
	{
		byte[] data = ReadBytes(relatedFilePath);
		return z012IO.Instance.GetUTF8String(data);
	}
	/**
	 * 写入系统数据文件
	 * @param relatedFilePath 类型文件路径
	 * @param data 文件二进制数据
	 * @throws IOException 写入错误
	 */
	public void WriteBytes(String relatedFilePath, byte[] data) throws IOException
	{
		String path = z012IO.Instance.GetFullUrl(this.rootPath, null, relatedFilePath);
		if (relatedFilePath.startsWith("security/") || relatedFilePath.startsWith("/security/"))//安全数据
		{
			Random r = new Random();
			// mod is in 3..8 and keyLen in 17..32, so both fit in one byte and pass the positive
			// checks in ReadBytes.
			int mod = r.nextInt(6) + 3;
			int keyLen = r.nextInt(16) + 17;
			byte[] dest = new byte[data.length + keyLen + 3];
			// Byte 0 is a random value from 1 to 244.
			dest[0] = (byte)(r.nextInt(244) + 1);//写入keyLen和mod之前的前一个元素的值，用于验证是否是有效文件
			dest[1] = (byte)keyLen;//写入keyLen
			dest[2] = (byte)mod;//写入mod
			for (int i = 0; i < keyLen; i++)
			{
				// Filler bytes are random values from 0 to 254 and carry no data; ReadBytes skips
				// them.
				dest[i + 3] = (byte)r.nextInt(255);//填充keyLen，其中不小于0，不大于255;
			}
			for (int i = 0; i < data.length; i++)
			{
				// With mod 3, the payload bytes at indexes 1, 4 and 7 are stored unchanged. Every
				// other byte b is stored as (byte)(255 - b), which equals its bitwise complement.
				if (i % mod == 1)//编码
					dest[keyLen + i + 3] = data[i]; 
				else
					dest[keyLen + i + 3] = (byte)(255 - data[i]);
			}
			z012IO.Instance.WriteAllBytes(path, dest);
		}
		else
			z012IO.Instance.WriteAllBytes(path, data); 
	}
	/**
	 * 写入系统数据文件
	 * @param relatedFilePath 类型文件路径
	 * @param data 文件二进制数据
	 * @throws IOException 写入错误
	 */
	public void WriteFile(String relatedFilePath, String data) throws IOException
	{
		// The text is encoded as UTF-8, to match the UTF-8 decoding in ReadFile.
		WriteBytes(relatedFilePath, data.getBytes("utf-8"));
	}
	public String getRootPath() {
		return rootPath;
	}
}
