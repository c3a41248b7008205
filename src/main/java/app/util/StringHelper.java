/*
 * Static helpers that build strings with StringBuilder. The concat helpers return a new String
 * from their pieces. The append helpers add to a caller's builder and return its whole contents.
 * The newBuilder helpers return a builder for more appends. The class also holds four empty
 * methods and two arithmetic helpers.
 */
package app.util;

import com.umeng.commonsdk.debug.UMLogUtils;

public abstract class StringHelper {
	/**
	 * The caller's builder keeps the appended text, so a builder that is reused keeps growing.
	 */
	public static String appendViewText(tds.androidx.recyclerview.widget.RecyclerView view, StringBuilder builder) {
		builder.append(view.exceptionLabel());
		return builder.toString();
	}
	/**
	 * new StringBuilder(text) throws NullPointerException when text is null, while a null String
	 * passed to append adds "null".
	 */
	public static String concatInt(String text, int value) {
		return new StringBuilder(text).append(value).toString();
	}
	public static String concatIntAndString(String text, int value, String suffix) {
		return new StringBuilder(text).append(value).append(suffix).toString();
	}
	public static String concatLong(String text, long value) {
		return new StringBuilder(text).append(value).toString();
	}
	public static String concatFragment(String text, Object fragment, String suffix) {
		return new StringBuilder(text).append(fragment).append(suffix).toString();
	}
	public static String concatTwo(String text, String suffix) {
		return new StringBuilder(text).append(suffix).toString();
	}
	public static String concatThree(String text, String middle, String suffix) {
		return new StringBuilder(text).append(middle).append(suffix).toString();
	}
	public static String appendUrl(String url, StringBuilder builder) {
		builder.append(UMLogUtils.makeUrl(url));
		return builder.toString();
	}
	public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
		builder.append(value);
		builder.append(suffix);
		return builder.toString();
	}
	public static String appendTwo(StringBuilder builder, String first, String second) {
		builder.append(first);
		builder.append(second);
		return builder.toString();
	}
	public static String appendExceptionLabel(tds.androidx.recyclerview.widget.RecyclerView view, StringBuilder builder) {
		builder.append(view.exceptionLabel());
		return builder.toString();
	}
	public static StringBuilder newBuilderFrom(String text) {
		return new StringBuilder().append(text);
	}
	public static StringBuilder newBuilderIntAndString(String text, int value, String suffix) {
		return new StringBuilder(text).append(value).append(suffix);
	}
	public static StringBuilder newBuilderPair(String first, String second) {
		// A null first or second adds "null", because both go through append.
		return new StringBuilder().append(first).append(second);
	}
	public static StringBuilder newBuilderTriple(String first, String second, String third) {
		// Unlike newBuilderPair, a null first throws NullPointerException from the constructor.
		return new StringBuilder(first).append(second).append(third);
	}
	public static void noOp() {}
	public static void doNothing() {}
	public static void ignore() {}
	public static void skip() {}
	public static String concatStrings(String first, String second) {
		return first + second;
	}
	/**
	 * Example: value 5, inMin 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
	 */
	public static float mapRange(float value, float inMin, float scale, float offset) {
		return (value - inMin) * scale + offset;
	}
	// Multiplies, rotates the product left by the given bits and multiplies again.
	public static long rotateMultiply(long x, long y, int shift, long factor) {
		// x * y wraps on overflow before the rotation. Example: x 3, y 2, shift 1 and factor 5
		// give 6, rotated to 12, times 5 = 60.
		return Long.rotateLeft(x * y, shift) * factor;
	}
}
