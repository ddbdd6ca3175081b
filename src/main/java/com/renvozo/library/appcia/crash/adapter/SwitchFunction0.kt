/*
 * Wraps a payload and an integer id as a zero-argument function whose invoke branches on id. Id 0
 * reads a build id from an Application; id 1 returns a mutated fade-mask LayerDrawable from an
 * EdgeFadeController's RecyclerView; any other id computes a number from an ArrayList's size. Each
 * branch casts the payload, so it must match the id's type.
 */
package com.renvozo.library.appcia.crash.adapter

import android.app.Application
import android.graphics.drawable.LayerDrawable

import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.EdgeFadeController

import java.util.ArrayList

// Runs one of several zero-argument actions on the payload, selected by id
class SwitchFunction0(obj: Any, id: Int) : Function0<Any?> {
    @JvmField
    val id: Int = id

    @JvmField
    val payload: Any = obj

    override fun invoke(): Any? {
        val target = payload
        when (id) {
            0 -> {
                val application = target as Application
                return MTNativeCrashInfoAdapter.readBuildId(application)
            }
            1 -> {
                val recyclerView = (target as EdgeFadeController).recyclerView
                val drawable = recyclerView.context.getDrawable(R.drawable.talnenix_vip__bg_vip_sub_product_list_fade_mask)!!
                // mutate gives this drawable its own state, so changes to it do not spread to
                // other users of the same resource.
                val drawableMutate = drawable.mutate()
                return drawableMutate as LayerDrawable
            }
            else -> {
                val simpleWidth = (target as ArrayList<*>).size
                // Sizes 0 and 1 come back unchanged; larger sizes are multiplied, so 3 elements
                // give 600.
                if (simpleWidth <= 1) {
                    return simpleWidth.coerceAtLeast(0)
                }
                return simpleWidth * 200
            }
        }
    }
}
