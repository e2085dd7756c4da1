/*
 * Cuts text to its first n characters, e.g. sub("庐山风景", 2) gives "庐山". Null text, or text of n
 * characters or fewer, comes back unchanged.
 */
package ews.mobile.lushan.utils;

/**
 * 字符串工具类
 */
public class StringTools {

	/**
	 * 截取前n个字符，用于列表显示
	 */
	public static String sub(String text, int n) {
		if (text == null || text.length() <= n) {
			return text;
		}
		return text.substring(0, n);
	}
}
