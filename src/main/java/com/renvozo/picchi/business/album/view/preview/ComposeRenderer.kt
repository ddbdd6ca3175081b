/*
 * Routes one value by kind: 0 deselects a pair on the album view model, 1 passes a snapshot to a
 * callback, and other kinds dispatch a login navigation event.
 */
package com.renvozo.picchi.business.album.view.preview

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import agent.action.NavigationTarget

/**
 * The target and value must match what kind expects, or the casts throw.
 */
internal class ComposeRenderer(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (target as AlbumViewModel).deselectLora(value as Pair<Int, Int>)
            1 -> (target as (LoraItemSnapshot) -> Unit).invoke(value as LoraItemSnapshot)
            else -> (target as MainEventViewModel).dispatchEvent(
                NavigationTarget.NavigateToLogin(value as AppLoginTrigger),
            )
        }
    }
}
