/*
 * Shows the save page for the current event's images inside a full-size box. Closing pops the back
 * stacks of both controllers. The back request is sent to MainEventViewModel as a session discard,
 * and the platform picker open and close calls go to it too.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.save.SaveScreen
import com.renvozo.picchi.business.save.viewmodel.SaveImageItem
import com.renvozo.picchi.business.save.viewmodel.SaveViewModel
import com.renvozo.picchi.foundation.ext.guestIntercept

class SaveScreenRoute(
    private val mainEventViewModel: MainEventViewModel,
    private val navActions: NavHostController,
    private val navController: NavHostController,
    private val contentPadding: PaddingValues,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Created once per entry; each image gets an id from its position.
        val vm = remember {
            // Built from sourceIds as they are at first composition, because remember has no keys.
            // For example, sourceIds [a, b] become ("image_0", a) and ("image_1", b). Later
            // changes to sourceIds do not rebuild this view model.
            SaveViewModel(
                mainEventViewModel.sourceIds.mapIndexed { i, r ->
                    SaveImageItem("image_${i}", r)
                }
            )
        }
        // guestIntercept wraps the whole page, so it applies to everything SaveScreen draws.
        Box(modifier = Modifier.fillMaxSize().guestIntercept(), contentAlignment = Alignment.TopStart) {
            val onClose: () -> Unit = remember(navActions, navController) {
                {
                    // navActions is popped first and navController second, so one close removes an
                    // entry from each stack.
                    navActions.popBackStack()
                    navController.popBackStack()
                }
            }
            // Back discards the event session through the view model and does not navigate by
            // itself.
            val onRequestBack: () -> Unit = remember(mainEventViewModel) { { mainEventViewModel.onDiscardSession() } }
            SaveScreen(
                vm,
                onClose,
                onRequestBack,
                { mainEventViewModel.requestPlatformPicker(it) },
                { mainEventViewModel.closePlatformPicker(it) },
                contentPadding,
            )
        }
    }
}
