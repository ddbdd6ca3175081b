/*
 * Renders the Lora bottom-sheet suggestion view with bottom padding from the content padding, and
 * gives it a login action plus an object that d_2 makes from the view model.
 */
package com.renvozo.picchi.business.lora.view

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import compose3.suggestionView
import com.renvozo.library.appcia.crash.runtime.d_2
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel

@Composable
fun ColumnScope.LoraBottomSheetContent(
    contentPadding: PaddingValues,
    viewModel: LoraViewModel,
    context: Context,
) {
    val modifier = Modifier.padding(bottom = contentPadding.calculateBottomPadding())
    // The remember keys keep the same action instances across recompositions until the view model
    // or context changes.
    val loginAction = remember(viewModel, context) {
        LoraLoginAction(viewModel, context)
    }

    val profileAction = remember(viewModel) {
        d_2(viewModel, 2)
    }

    suggestionView(modifier, loginAction, profileAction)
}
