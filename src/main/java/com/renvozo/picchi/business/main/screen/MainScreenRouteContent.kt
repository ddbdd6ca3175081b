/*
 * Builds AldeDexInputInfo from the AldeDex route's flat arguments, grouping the target and origin
 * images each into an AldeDexImageParam of path, width and height. It passes that to AldeDexScreen
 * together with the capture-protection flag, the held kind value, and a lambda built over the held
 * MutableState.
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
import com.renvozo.picchi.business.aldedex.screen.AldeDexScreen
import app.layout2.SealedDescriptorLambda
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import app.navigation.AppRoute
import q0.E_2

/**
 * Renders the AldeDex destination; every editor input comes from this entry's typed route
 * arguments.
 */
class MainScreenRouteContent(val kind: E_2, val selectedState: MutableState<*>) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val m = entry.toRoute<AppRoute.AldeDex>()

        // Here the variable named route holds the assembled input info, while m is the decoded
        // AppRoute.AldeDex.
        val route = AldeDexInputInfo(
            conversationId = m.conversationId,
            targetImage = AldeDexImageParam(
                imagePath = m.targetImagePath,
                width = m.targetImageWidth,
                height = m.targetImageHeight
            ),
            originImage = AldeDexImageParam(
                imagePath = m.originImagePath,
                width = m.originImageWidth,
                height = m.originImageHeight
            ),
            originImageUrl = m.originImageUrl,
            projectId = m.projectId,
            imageCount = m.imageCount,
            isSinglePreview = m.isSinglePreview
        )
        val secureMode = m.isScreenCaptureProtectionEnabled
        // remember has no keys, so the lambda wraps the selectedState seen on first composition
        // and is kept across recompositions of this entry.
        val boolLambda = remember { SealedDescriptorLambda(selectedState, 2) }
        // Modifier.fillMaxSize makes the screen take all the space the nav host gives this
        // destination.
        AldeDexScreen(
            route,
            secureMode,
            kind,
            boolLambda,
            Modifier.fillMaxSize()
        )
    }
}
