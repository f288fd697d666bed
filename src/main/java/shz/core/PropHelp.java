/*
 * Collects an object's instance field names and their values as text by reusing the reflective
 * field walk.
 */
package shz.core;

import java.util.HashMap;
import java.util.Map;

import shz.core.constant.NullConstant;

public final class PropHelp {

    private PropHelp() {
    }

    /**
     * 对象类及父类的实例字段名与值(文本)
     */
    public static Map<String, String> fieldValueMap(Object obj) {
        Map<String, String> map = new HashMap<>();
        // 只读取,不设值
        AccessibleHelp.setField(obj, f -> {
            // When a subclass field hides a superclass field of the same name, the superclass
            // value overwrites it, because superclass fields are visited later.
            map.put(f.getName(), Help.toString(AccessibleHelp.getField(f, obj)));
            return NullConstant.OBJECT;
        });
        return map;
    }
}
