/*
 * Emptiness checks for strings, collections, maps and arrays that treat null as empty.
 */
package shz.core;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class NullHelp {

    private NullHelp() {
    }

    public static boolean isBlank(String str) {
        // trim only strips characters up to U+0020, so "  \t" is blank but a string holding only
        // U+3000 is not.
        return null == str || str.trim().isEmpty();
    }

    public static boolean nonBlank(String str) {
        return !isBlank(str);
    }

    /**
     * null,空字符串,空集合,空map或空数组
     */
    public static boolean isEmpty(Object obj) {
        if (null == obj) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Unlike isBlank, a CharSequence of spaces is not empty here.
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Array.getLength also handles primitive arrays; objects of any other type are never
        // empty.
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }
}
