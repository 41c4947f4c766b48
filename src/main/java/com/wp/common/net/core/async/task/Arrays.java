/*
 * Varargs-to-list helper that returns a new ArrayList.
 */
package com.wp.common.net.core.async.task;

import java.util.ArrayList;
import java.util.List;

/**
 * 数组工具
 */
public class Arrays {

    /**
     * 数组转为可修改的列表
     */
    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        // Unlike java.util.Arrays.asList, the result does not share the array, so add and remove
        // work and later array changes do not show. A null array throws.
        List<T> list = new ArrayList<>(array.length);
        for (T t : array) {
            list.add(t);
        }
        return list;
    }
}
