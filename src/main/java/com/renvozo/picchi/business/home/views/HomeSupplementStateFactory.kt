/*
 * Builds the initial state chosen by id: 0 gives a mutable state holding the creator tab, and any
 * other id gives a holder of the default card.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.mutableStateOf
import com.renvozo.picchi.business.main.home.HomeCard
import holder.ValueHolder

public class HomeSupplementStateFactory(
    @JvmField public val id: Int,
) : () -> Any {

    public override operator fun invoke(): Any {
        return when (id) {
            0 -> mutableStateOf(HomeSupplementContentTab.CREATOR_DNA)
            else -> ValueHolder(HomeCard.Default)
        }
    }
}
