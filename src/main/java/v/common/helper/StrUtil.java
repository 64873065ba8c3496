/*
 * Converts between a String and a char array; both directions make a new copy.
 */
package v.common.helper;

public final class StrUtil {
	private StrUtil() {}
	
	public static char[] getStrRawValue(String str) {
		return str.toCharArray();
	}
	
	public static String newStr(char[] chars) {
		return new String(chars);
	}
}
