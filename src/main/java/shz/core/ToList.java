/*
 * Collects a stream into an ArrayList that is presized to a known element count.
 */
package shz.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ToList {

    private ToList() {
    }

    /**
     * 按给定大小收集流元素
     */
    public static <T> List<T> explicitCollect(Stream<T> stream, int size) {
        // size only sets the initial capacity, so extra elements make the list grow; a negative
        // size throws IllegalArgumentException when the supplier runs.
        return stream.collect(Collectors.toCollection(() -> new ArrayList<>(size)));
    }
}
