/*
 * Replaces annotated code strings in an object graph with their display text. translate walks the
 * graph breadth-first, using a queue and an identity-based visited set so that shared or cyclic
 * references are handled once. Containers contribute their elements or map values, and other
 * objects have their @Translate fields rewritten through AccessibleHelp.setField. codeValueMap
 * turns each annotation expression into a code-to-text map, drawn from dictByType, from a named
 * constant of an enum class, or from a whole enum class, and caches it per expression. Subclasses
 * supply data dictionaries by overriding dictByType.
 */
package shz.core.translate;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import shz.core.AccessibleHelp;
import shz.core.Help;
import shz.core.NullHelp;
import shz.core.ToList;
import shz.core.ToMap;
import shz.core.constant.NullConstant;
import shz.core.enums.IEnum;
import shz.core.enums.TypeEnum;
import shz.core.model.CodeValue;

public class TranslateHandler {
    /**
     * 根据@Translate注解内容转译
     */
    public final void translate(Object obj) {
        if (!filter(obj)) {
            return;
        }
        Queue<Object> queue = new LinkedList<>();
        queue.add(obj);
        // Identity is used rather than equals, so two distinct but equal objects are both
        // translated, and an object reached again through a cycle ends that branch.
        Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        while (!queue.isEmpty()) {
            translate0(queue, queue.poll(), visited);
        }
    }

    /**
     * 判断对象是否需要翻译
     *
     * @param obj 对象
     * @return 是否
     */
    private boolean filter(Object obj) {
        if (NullHelp.isEmpty(obj)) {
            return false;
        }
        // Non-empty arrays, collections and maps pass so their contents can be examined; other
        // values pass only if AccessibleHelp.isCommon rejects their class.
        if (obj instanceof Collection || obj instanceof Map || obj instanceof Object[]) {
            // 集合，对象中的集合也可以翻译
            return true;
        }
        // 基础类型不翻译
        return !AccessibleHelp.isCommon(obj.getClass());
    }

    /**
     * 根据@Translate注解内容转译
     */
    private void translate0(Queue<Object> queue, Object obj, Set<Object> visited) {
        if (!visited.add(obj)) {
            // 已翻译过的对象(如相互引用)不再翻译
            return;
        }
        if (obj instanceof Collection) {
            Collection<?> collection = (Collection<?>) obj;
            queue.addAll(ToList.explicitCollect(collection.stream().filter(this::filter), collection.size()));
        } else if (obj instanceof Map) {
            // Only map values are queued; keys are never translated.
            Collection<?> collection = ((Map<?, ?>) obj).values();
            queue.addAll(ToList.explicitCollect(collection.stream().filter(this::filter), collection.size()));
        } else if (obj instanceof Object[]) {
            List<Object> collection = Arrays.asList((Object[]) obj);
            queue.addAll(ToList.explicitCollect(collection.stream().filter(this::filter), collection.size()));
        } else {
            // 获取带有@Translate注解的字段并设值
            AccessibleHelp.setField(
                    obj,
                    f -> {
                        // The function returns NullConstant.OBJECT on every path that produces no
                        // translation, and the looked-up text otherwise. Unannotated fields return
                        // here before being read, so nested objects are visited only through
                        // fields that carry @Translate.
                        Translate translate = f.getAnnotation(Translate.class);
                        if (translate == null) {
                            return NullConstant.OBJECT;
                        }
                        Object value = AccessibleHelp.getField(f, obj);
                        if (NullHelp.isEmpty(value)) {
                            return NullConstant.OBJECT;
                        } else if (f.getType() == String.class) {
                            Map<String, String> codeValueMap = codeValueMap(translate.value());
                            if (codeValueMap.isEmpty()) {
                                return NullConstant.OBJECT;
                            }
                            String code = value.toString();
                            String translateValue = codeValueMap.get(code);
                            // A null result is returned only when the map really holds that code
                            // with a null value. For example, with the map {1=男}, a field holding
                            // 1 gets 男, while a field holding 3 yields NullConstant.OBJECT.
                            if (translateValue == null && !codeValueMap.containsKey(code)) {
                                return NullConstant.OBJECT;
                            }
                            // 返回翻译值
                            return translateValue;
                        } else if (value instanceof Collection
                                || value instanceof Map
                                || value instanceof Object[]
                                || !AccessibleHelp.isCommon(f.getType())) {
                            // Nested values are handled at once rather than queued. translate0
                            // still records them in visited, and any containers among them push
                            // their elements onto the shared queue.
                            translate0(queue, value, visited);
                        }
                        return NullConstant.OBJECT;
                    }
            );
        }
    }

    /**
     * Static and keyed only by expression, so the first map computed for an expression, empty or
     * not, is reused by every instance afterwards, whichever subclass's dictByType produced it.
     */
    private static final Map<String, Map<String, String>> TRANSLATE_CACHE = new ConcurrentHashMap<>(128);

    /**
     * 获取字典值对
     *
     * @param expression 翻译表达式
     * @return {@code Map<字典标识, 字典中文>}
     */
    public final Map<String, String> codeValueMap(String expression) {
        // Blank expressions return an empty map without touching the cache.
        if (NullHelp.isBlank(expression)) {
            return Collections.emptyMap();
        }
        return TRANSLATE_CACHE.computeIfAbsent(expression, k -> {
            Map<String, String> result;
            // The expression is split at its first colon. A trailing colon gives an empty map, and
            // DICT:sex asks dictByType for sex. Gender:SEX finds the constant named SEX in that
            // enum class and uses its codeValues if it is a TypeEnum. With no colon, every
            // constant of the class maps getCode to getValue, both turned into strings.
            int idx = expression.indexOf(":");
            if (idx != -1) {
                if (idx == expression.length() - 1) {
                    result = Collections.emptyMap();
                } else if (expression.startsWith("DICT:")) {
                    // 以DICT:开头,表示数据字典
                    String type = expression.substring(idx + 1);
                    // 获取数据字典列表
                    List<CodeValue> values = dictByType(type);
                    if (NullHelp.isEmpty(values)) {
                        result = Collections.emptyMap();
                    } else {
                        result = ToMap.explicitCollect(
                                values.stream(),
                                CodeValue::getCode,
                                CodeValue::getValue,
                                values.size(),
                                0,
                                true
                        );
                    }
                } else {
                    // 获取枚举类
                    String type = expression.substring(0, idx);
                    List<IEnum<?, ?>> enums = AccessibleHelp.enumSet(type);
                    if (enums.isEmpty()) {
                        result = Collections.emptyMap();
                    } else {
                        String enumName = expression.substring(idx + 1);
                        IEnum<?, ?> iEnum = enums.stream().filter(e -> enumName.equals(e.name())).findFirst().orElse(null);
                        if (iEnum instanceof TypeEnum) {
                            List<CodeValue> values = ((TypeEnum<?, ?>) iEnum).codeValues();
                            if (NullHelp.isEmpty(values)) {
                                result = Collections.emptyMap();
                            } else {
                                result = ToMap.explicitCollect(
                                        values.stream(),
                                        CodeValue::getCode,
                                        CodeValue::getValue,
                                        values.size(),
                                        0,
                                        true
                                );
                            }
                        } else {
                            result = Collections.emptyMap();
                        }
                    }
                }
            } else {
                // 获取枚举类
                List<IEnum<?, ?>> enums = AccessibleHelp.enumSet(expression);
                if (enums.isEmpty()) {
                    result = Collections.emptyMap();
                } else {
                    result = ToMap.explicitCollect(
                            enums.stream(),
                            e -> Help.toString(e.getCode()),
                            e -> Help.toString(e.getValue()),
                            enums.size(),
                            0,
                            true
                    );
                }
            }
            return result;
        });
    }

    /**
     * 根据数据字典类型获取内容
     *
     * @param type 数据字典类型
     * @return 内容
     */
    protected List<CodeValue> dictByType(String type) {
        // Returns an empty list by default, so DICT: expressions give an empty map unless a
        // subclass overrides this.
        return Collections.emptyList();
    }
}
