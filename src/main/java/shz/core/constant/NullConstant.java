/*
 * A unique sentinel object that lets a field-setting function mean "keep the value" while null
 * still means "set null".
 */
package shz.core.constant;

public final class NullConstant {

    private NullConstant() {
    }

    /**
     * 标记: 保持字段原值
     */
    public static final Object OBJECT = new Object();
}
