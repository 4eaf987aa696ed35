/*
 * Wraps one java.util.regex Matcher over one input string, created by z012MyRegex.match. Each
 * isSuccess call runs find and moves to the next match, so getValue, getIndex and getGroupValue
 * describe the match last found and are valid only after isSuccess returned true.
 */
package z012lib.z012Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 匹配类
 */
public class z012MyMatch
{	
	private Matcher match;
	
	/**
	 * 构造函数
	 */
	public z012MyMatch(Pattern regex,String content)
	{
		// Created once per input; all later calls share this matcher's position.
		match=regex.matcher(content);
	}
	
	/**
	 * 获取组大小
	 */
	public int getGroupSize()
	{
		// Counts the capture groups in the pattern, not counting group 0, and needs no match
		// first.
		return match.groupCount();
	}
	
	/**
	 * 获取指定组的值
	 */
	public String getGroupValue(int index)
	{
		return match.group(index);
	}
	
	/**
	 * 获取索引值
	 */
	public int getIndex()
	{
		return match.start();
	}
	
	/**
	 * 获取匹配的值
	 */
	public String getValue()
	{
		return match.group(0);
	}
	
	/**
	 * 是否成功匹配
	 */
	public boolean isSuccess()
	{
		// Each call advances to the next match, so a loop like while (isSuccess()) { getValue(); }
		// visits every match; an extra call skips one.
		return match.find();
	}
	
	/**
	 * 获取长度
	 */
	public int length()
	{
		return getValue()!=null?getValue().length():0;
	}
	
	/**
	 * 下一次匹配由isSuccess()中的find()推进
	 */
	public void nextMatch()
	{
		match.end();		
	}
}
