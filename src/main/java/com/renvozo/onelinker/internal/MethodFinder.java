package com.renvozo.onelinker.internal;

import java.lang.reflect.Method;
import java.util.Arrays;

public final class MethodFinder {

    /**
     * Finds declared methods of any visibility on clazz and then its superclasses, so inherited
     * private methods match too. Interfaces are not searched.
     */
    public static Method findMethod(
            final Class<?> clazz, final String name,
            final Class<?>... parameterTypes
    ) throws NoSuchMethodException {
        // Walk up the class hierarchy until a matching declared method is found
        Class<?> c = clazz;
        // The walk stops after Object, whose superclass is null.
        while (c != null) {
            try {
                final Method method = c.getDeclaredMethod(name, parameterTypes);
                // The returned method is always accessible, even when it was private.
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (final NoSuchMethodException e) {
                c = c.getSuperclass();
            }
        }

        throw new NoSuchMethodException(
                "Method " + name + " with parameters " + Arrays.asList(parameterTypes)
                        + " not found in " + clazz);
    }
}
