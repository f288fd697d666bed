/*
 * Null-tolerant equality and toString helpers.
 */
package shz.core;

import java.util.Objects;

public final class Help {

    private Help() {
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean nonEquals(Object a, Object b) {
        return !equals(a, b);
    }

    public static String toString(Object obj) {
        // Null stays null instead of becoming the text "null" as String.valueOf would give.
        return null == obj ? null : obj.toString();
    }
}
