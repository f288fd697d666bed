/*
 * Reflection helpers shared by the rest of the library. They classify value-like classes and walk
 * an object's instance fields from its own class up through its superclasses, stopping before
 * Object. A caller-supplied function gives each field a new value or returns the
 * NullConstant.OBJECT marker to leave it alone. Fields can also be read with access forced, and
 * the constants of an IEnum-implementing enum can be loaded by class name. Reflection access
 * errors are rethrown as PRException.
 */
package shz.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.temporal.Temporal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import shz.core.constant.NullConstant;
import shz.core.enums.IEnum;

public final class AccessibleHelp {

    private AccessibleHelp() {
    }

    /**
     * 是否基础类型(基本类型及其包装类,字符串,数字,日期,枚举)
     */
    public static boolean isCommon(Class<?> cls) {
        // isPrimitive is also true for void.class; the Number and CharSequence checks cover the
        // boxed numerics, BigDecimal, String and StringBuilder, and the Enum check covers every
        // enum class.
        return cls.isPrimitive() || cls == Boolean.class || cls == Character.class
                || Number.class.isAssignableFrom(cls) || CharSequence.class.isAssignableFrom(cls)
                || Date.class.isAssignableFrom(cls) || Temporal.class.isAssignableFrom(cls)
                || Enum.class.isAssignableFrom(cls);
    }

    /**
     * 对对象类及父类的每个实例字段设值,函数返回NullConstant.OBJECT时保持原值
     */
    public static void setField(Object obj, Function<Field, Object> func) {
        // Subclass fields are visited before superclass fields, and a field that hides a
        // superclass field of the same name is visited once for each declaring class.
        for (Class<?> cls = obj.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = func.apply(field);
                // The marker is compared by identity, so a function that returns null writes null
                // into the field.
                if (value != NullConstant.OBJECT) {
                    try {
                        field.setAccessible(true);
                        // If the value does not match the field type, field.set throws
                        // IllegalArgumentException, which is not caught here and passes through
                        // unwrapped.
                        field.set(obj, value);
                    } catch (IllegalAccessException e) {
                        throw PRException.of(e);
                    }
                }
            }
        }
    }

    /**
     * 读取字段值,包括私有字段
     */
    public static Object getField(Field field, Object obj) {
        try {
            field.setAccessible(true);
            // Primitive fields come back boxed; for a static field the obj argument is ignored.
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw PRException.of(e);
        }
    }

    /**
     * 实现IEnum的枚举类的所有枚举值,否则为空
     */
    public static List<IEnum<?, ?>> enumSet(String className) {
        Class<?> cls;
        try {
            // Class.forName also initializes the class if it is not yet initialized.
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return Collections.emptyList();
        }
        // Both checks must pass: a plain enum, or an IEnum implemented by a non-enum class, gives
        // an empty list.
        if (!cls.isEnum() || !IEnum.class.isAssignableFrom(cls)) {
            return Collections.emptyList();
        }
        // The result is a fixed-size list in declaration order.
        return Arrays.asList((IEnum<?, ?>[]) cls.getEnumConstants());
    }
}
