/*
 * Produces a value chosen by kind each time it is invoked: Unit for 0, the result of Zb.f_2 on the
 * ProjectConversationItem serializer for 1, and a freshly built value for every other kind.
 */
package com.renvozo.picchi.business.setting

import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitMappingFunction
import com.renvozo.picchi.businessv2.main.project.ProjectConversationItem

/**
 * Lazy value provider; [kind] selects which value is produced.
 */
class SettingsInitializer(@JvmField val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> Unit
            1 -> Zb.f_2(ProjectConversationItem.serializer())
            else -> {
                // Any kind other than 0 or 1, such as 2 or -1, lands here;
                // PortraitMappingFunction(5) fills the builder.
                val block = PortraitMappingFunction(5)
                val builder: kotlinx.datetime.format.b_2<kotlinx.datetime.format.h_2, kotlinx.datetime.format.u.a_2> =
                    kotlinx.datetime.format.u.a_2(kotlinx.datetime.internal.format.d_2())
                block.invoke(builder)
                // build runs only after the block's invoke, so the result includes whatever the
                // block added.
                kotlinx.datetime.format.u(builder.build())
            }
        }
    }
}
