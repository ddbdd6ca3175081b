package com.renvozo.picchi.foundation.components

import app.layout2.SerializerLookupLambda
import kotlinx.datetime.format.T_2
import kotlinx.datetime.internal.format.d_2

class DefaultAction(
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        // Any nonzero kind, including negatives, builds a new T_2 on every call.
        return when (kind) {
            0 -> Unit
            else -> {
                // Builds a datetime format by applying the block to a fresh builder.
                val block = SerializerLookupLambda(3)
                val builder = T_2.a_2(d_2())
                // The block must fill the builder before build() is called.
                block.invoke(builder)
                T_2(builder.build())
            }
        }
    }
}
