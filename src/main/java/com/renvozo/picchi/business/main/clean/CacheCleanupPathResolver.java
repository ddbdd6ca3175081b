/*
 * Passes a String argument to CacheCleanupCase$1.access$inputPath and returns its result;
 * non-String arguments fail the cast.
 */
package com.renvozo.picchi.business.main.clean;

import kotlin.jvm.functions.Function1;

public final class CacheCleanupPathResolver implements Function1 {
    @Override
    public final Object invoke(Object value) {
        String path = (String) value;
        return CacheCleanupCase$1.access$inputPath(path);
    }
}
