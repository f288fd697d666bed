package shz.core.translate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字典翻译注解，将code翻译为value
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Translate {
    /**
     * 翻译表达式
     * 数据字典: DICT:字典类型
     * 枚举中的字典: 枚举类:枚举名
     * 枚举类型: 枚举类
     */
    String value() default "";
}
