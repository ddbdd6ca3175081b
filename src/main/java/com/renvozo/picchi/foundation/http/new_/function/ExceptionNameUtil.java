/*
 * Returns the Kotlin simple class name of the exception's runtime class, such as "IOException".
 */
package com.renvozo.picchi.foundation.http.new_.function;

import kotlin.jvm.internal.Reflection;

public final class ExceptionNameUtil {
    public static String exceptionSimpleName(Exception exception) {
        return Reflection.getOrCreateKotlinClass(exception.getClass()).getSimpleName();
    }
}
