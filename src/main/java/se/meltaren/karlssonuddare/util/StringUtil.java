/*
 * Collapses runs of two or more whitespace characters between words into one space, then trims.
 */
package se.meltaren.karlssonuddare.util;

public class StringUtil {

	private StringUtil() {
	}

	public static String superTrim(String source) {
		String ret = source.replaceAll("\\b\\s{2,}\\b", " ");
		ret = ret.trim();
		return ret;
	}

}
