/*
 * Produces a value on demand by kind: 0 gives the application's content resolver, and any other
 * kind fills a new builder with a block and wraps the built result.
 */
package com.renvozo.picchi.business.lora.usecase

import app.main.MainApplication
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitBuildFunction
import kotlinx.datetime.format.b_2
import kotlinx.datetime.format.w_2
import kotlinx.datetime.internal.format.d_2

class LazyServiceProvider(val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> MainApplication.instance.contentResolver
        else -> {
            // Builds the date-time format from the given builder block
            val block = PortraitBuildFunction(2)
            val builder: b_2<Any, w_2.a_2> = w_2.a_2(d_2())
            // Must run before build(), since the build only sees what the block added.
            block.invoke(builder)
            w_2(builder.build())
        }
    }
}
