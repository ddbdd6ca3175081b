/*
 * Returns an exception's simple class name, looked up through its Kotlin class by reflection.
 */
package com.renvozo.picchi.foundation.http.new_.function;

import kotlin.jvm.internal.Reflection;

public final class HttpExceptionNames {
    public static String simpleNameOf(Exception e) {
        return Reflection.getOrCreateKotlinClass(e.getClass()).getSimpleName();
    }
}
