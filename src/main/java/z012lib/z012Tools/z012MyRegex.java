/*
 * Compiles a pattern once and hands out a fresh z012MyMatch for each input string, so matches over
 * different strings never share a position.
 */
package z012lib.z012Tools;

import java.util.regex.Pattern;

/**
 * 正则表达式
 */
public class z012MyRegex
{
	private Pattern regex;
	
	/**
	 * 构造函数
	 */
	public z012MyRegex(String text)
	{
		// An invalid pattern throws PatternSyntaxException here, at construction time.
		regex =Pattern.compile(text);
	}	
	
	/**
	 * 直接比对
	 */
	public z012MyMatch match(String content)
	{
		return new z012MyMatch(regex,content);
	}
}
