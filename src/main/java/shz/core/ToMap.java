/*
 * Collects a stream into a presized HashMap or an order-preserving LinkedHashMap through a
 * three-argument collect, which, unlike Collectors.toMap, accepts null values.
 */
package shz.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

public final class ToMap {

    private ToMap() {
    }

    /**
     * 按给定大小收集流元素为map,保留null值
     *
     * @param size    元素个数
     * @param extra   额外预留的个数
     * @param ordered 是否保持元素顺序
     */
    public static <T, K, V> Map<K, V> explicitCollect(Stream<T> stream, Function<? super T, ? extends K> keyMapper,
                                                      Function<? super T, ? extends V> valueMapper, int size, int extra, boolean ordered) {
        // The capacity keeps the entry count under the 0.75 load factor; size 10 and extra 2 give
        // (int)(12 / 0.75) + 1 = 17.
        int capacity = (int) ((size + extra) / 0.75f) + 1;
        return stream.collect(
                () -> ordered ? new LinkedHashMap<K, V>(capacity) : new HashMap<K, V>(capacity),
                (map, t) -> map.put(keyMapper.apply(t), valueMapper.apply(t)),
                Map::putAll
        );
    }
}
