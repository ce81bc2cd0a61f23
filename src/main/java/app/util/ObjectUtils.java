package app.util;

import java.util.Objects;

/**
 * 工具类
 */
public abstract class ObjectUtils {

	public ObjectUtils() {
	}
	
	/**
	 * 比较两对象是否相等
	 */
    public static boolean areEqual(Object a, Object b) {
		// Null-safe: two nulls are equal, and null never equals a non-null value.
		return Objects.equals(a,b);
	}

    /**
     * 求hash值
     */
	public static int hash( Object... values) {
		return Objects.hash(values);
	}
	
	/**
	 * 获取对象的字符串表示
	 *
	 * @param obj  对象
	 * @param defaultStr  默认字符串
	 * @return  对象的字符串值或者默认字符串
	 */
	public static String toStringOrDefault( Object obj,  String defaultStr) {
		return (obj != null) ? obj.toString() : defaultStr;
	}
}
