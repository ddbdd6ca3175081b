/*
 * Shows the Save screen inside a full-size box. It builds a SaveViewModel from the image types
 * pending in the main event view model. It also creates four remembered callbacks that tie the
 * screen's exit, media and UI events back to the slots or the event view model. Those callbacks
 * are passed to SaveScreen together with the content padding.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.P_2
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.renvozo.library.mtsubxml.ui.UiEventHandler
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.save.SaveScreen
import com.renvozo.picchi.business.save.viewmodel.SaveImageItem
import com.renvozo.picchi.business.save.viewmodel.SaveViewModel
import com.renvozo.picchi.foundation.ext.composedModifier
import event.MediaStateEventHandler
import q0.E_2

/**
 * Composable content for the Save screen route composable block.
 */
internal class MainSaveScreenContent(
    private val eventViewModel: MainEventViewModel,
    private val rightSlot: E_2,
    private val leftSlot: E_2,
    private val contentPadding: PaddingValues
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // This is read on every composition, but only its value at first composition reaches the
        // view model below.
        val pendingSaveImageTypes = eventViewModel.pendingSaveImageTypes
        // The keyless remember keeps one SaveViewModel for this destination. Item ids are
        // positional, so types [A, B] become image_0 and image_1, and duplicate types still get
        // distinct ids.
        val saveViewModel = remember {
            SaveViewModel(
                pendingSaveImageTypes.mapIndexed { index, type ->
                    SaveImageItem(id = "image_$index", type = type)
                }
            )
        }

        Box(
            modifier = Modifier.fillMaxSize().composedModifier(null, true, 54),
            contentAlignment = Alignment.TopStart
        ) {
            SaveScreen(
                saveViewModel,
                remember(rightSlot, leftSlot) {
                    // Each callback is keyed on the values it captures, so it is rebuilt only when
                    // one of those instances changes.
                    SaveExitAction(0, rightSlot, leftSlot)
                },
                remember(eventViewModel) {
                    MediaStateEventHandler(eventViewModel, 2)
                },
                remember(eventViewModel) {
                    P_2(eventViewModel, 1)
                },
                remember(eventViewModel) {
                    UiEventHandler(eventViewModel, 1)
                },
                contentPadding
            )
        }
    }
}
