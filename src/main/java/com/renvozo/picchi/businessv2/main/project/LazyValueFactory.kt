/*
 * Returns a new value on each call, chosen by kind: 0 gives a serializer for lists of strings, and
 * any other value, negatives included, runs the PortraitEnterFunction(5) block on a fresh builder
 * and wraps what it builds.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitEnterFunction
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

class LazyValueFactory(val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> ListSerializer(String.serializer())
            else -> {
                // Builds a date-time format from the builder block
                val block = PortraitEnterFunction(5)
                val builder = kotlinx.datetime.format.u.a_2(kotlinx.datetime.internal.format.d_2())
                // The block runs before build() so that whatever it sets on the builder is in the
                // result.
                block.invoke(builder)
                kotlinx.datetime.format.u(builder.build())
            }
        }
    }
}
