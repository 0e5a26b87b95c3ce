/*
 * Null-safe emptiness checks in which null and empty both count as having no data, for
 * collections, maps and arrays.
 */
package com.dalmerel.common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 集合工具
 */
public class CollectionUtils {

    public static boolean hasData(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean hasData(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean hasData(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Arrays have a hasData overload but no isEmpty counterpart.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return !hasData(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return !hasData(map);
    }
}
