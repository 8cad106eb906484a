/*
 * Null-safe equality: identical or both-null arguments are equal, otherwise the first argument's
 * equals decides; isType is the same test.
 */
package com.evbetor.app.util;

/**
 * 对象比较的公共方法
 */
public final class CodeTypeUtils {

    /**
     * 判断两个对象是否相等，两者均为 null 时也视为相等
     */
    public static boolean isEqual(Object object, Object other) {
        return object == other || object != null && object.equals(other);
    }

    public static boolean isType(Object type, Object other) {
        return isEqual(type, other);
    }
}
