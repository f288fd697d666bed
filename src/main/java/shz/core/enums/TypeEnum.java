package shz.core.enums;

import java.util.List;

import shz.core.model.CodeValue;

/**
 * 每个枚举值代表一种字典类型
 */
public interface TypeEnum<K, V> extends IEnum<K, V> {

    /**
     * 该字典类型的内容
     */
    List<CodeValue> codeValues();
}
