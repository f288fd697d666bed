/*
 * Contract for enums that expose a code and a display value.
 */
package shz.core.enums;

/**
 * 带有code与value的枚举
 */
public interface IEnum<K, V> {

    K getCode();

    V getValue();

    /**
     * 枚举自身的name()
     */
    String name();
}
