/*
 * Builds the AldeDex destination from a typed navigation route. It reads the route's arguments
 * into an edit session input that has target and origin image details, then passes that input, the
 * enabled flag, the right slot and a remembered overlay action handler to AldeDexScreen. The
 * overlay state comes from the nav host builder.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.renvozo.picchi.business.lora.view.LoraMultiActionHandler
import com.renvozo.picchi.business.aldedex.screen.AldeDexScreen
import edit.EditSessionInput
import edit.ImageInfo
import navigation.AppRoute
import q0.E_2

/**
 * Composable content for the AldeDex route composable block.
 */
internal class AldeDexScreenContent(
    private val rightSlot: E_2,
    private val overlayVisible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // toRoute decodes the typed AppRoute.AldeDex from the entry's saved arguments, so every
        // field below comes from what the caller put in the route.
        val route = backStackEntry.toRoute<AppRoute.AldeDex>()
        // Each ImageInfo is assembled from three separate flat route fields: a path, a width and a
        // height.
        val input = EditSessionInput(
            conversationId = route.conversationId,
            targetImage = ImageInfo(
                path = route.targetImagePath,
                width = route.targetImageWidth,
                height = route.targetImageHeight
            ),
            originImage = ImageInfo(
                path = route.originImagePath,
                width = route.originImageWidth,
                height = route.originImageHeight
            ),
            originImageUrl = route.originImageUrl,
            projectId = route.projectId,
            imageCount = route.imageCount,
            isSinglePreview = route.isSinglePreview
        )
        val enabled = route.enabled
        // remember has no keys, so one handler is built the first time this destination is
        // composed and is kept across recompositions.
        val overlayActionHandler = remember {
            LoraMultiActionHandler(overlayVisible, 1)
        }
        AldeDexScreen(
            input,
            enabled,
            rightSlot,
            overlayActionHandler,
            Modifier.fillMaxSize()
        )
    }
}
