/*
 * Callable that returns HdrConverter.defaultValue as read at call time, which may be null.
 */
package com.renvozo.mtaimodelsdk

import converter.HdrConverter
import java.util.concurrent.Callable

class DefaultValueCallable : Callable<Any?> {
    override fun call(): Any? {
        return HdrConverter.defaultValue
    }
}
