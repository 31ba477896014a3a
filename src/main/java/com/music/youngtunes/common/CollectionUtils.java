/*
 * Reports a collection as empty when it is null or has no elements.
 */
package com.music.youngtunes.common;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
