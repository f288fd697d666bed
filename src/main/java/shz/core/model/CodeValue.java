/*
 * Immutable dictionary entry that pairs a code with its display text.
 */
package shz.core.model;

/**
 * 字典项
 */
public class CodeValue {
    private final String code;
    private final String value;

    /**
     * value may be null; TranslateHandlerTest uses such an entry to translate a code to null.
     */
    public CodeValue(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
