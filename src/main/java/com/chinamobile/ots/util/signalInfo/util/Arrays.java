/*
 * Copies an object array into a new one of a given length, truncating or null-padding, and keeps
 * the source's runtime array type unless another is passed.
 */
package com.chinamobile.ots.util.signalInfo.util;

import java.lang.reflect.Array;

public class Arrays
{
    private Arrays () {}

    public static Object[] copyOf(Object[] original, int newLength)
    {
        return copyOf(original, newLength, original.getClass());
    }

    public static Object[] copyOf(Object[] original, int newLength, Class newType)
    {
        // Reflection lets a String[] source give a real String[]; Object[] skips it.
        Object[] copy = (newType == Object[].class)
                ? new Object[newLength]
                : (Object[]) Array.newInstance(newType.getComponentType(), newLength);
        System.arraycopy(original, 0, copy, 0,
                         Math.min(original.length, newLength));
        return copy;
    }
}
