package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import navhost.OverlayNavController

/**
 * Lets the effect be passed as a function object. Each call builds a new SolraTroDisposeEffect
 * for the given scope, using the same navigation controller and view models.
 */
class DisposableEffectFactory(
    private val overlayNavController: OverlayNavController,
    private val agentViewModel: SolraTroViewModel,
    private val sidebarViewModel: SidebarViewModel
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        SolraTroDisposeEffect(
            scope = scope,
            overlayNavController = overlayNavController,
            agentViewModel = agentViewModel,
            sidebarViewModel = sidebarViewModel
        )
}
