/*
 * Carries a key, a value and an expiry timestamp for verification, with overridable value
 * equality.
 */
package shz.core.verify;

import shz.core.Help;

public interface VerifyParam<K, V> {

    K key();

    V value();

    long expireTimestamp();

    /**
     * 值相等判定,重写以对比部分值,默认所有值
     *
     * @param one
     * @param other
     */
    default boolean equals(V one, V other) {
        return Help.equals(one, other);
    }

}
