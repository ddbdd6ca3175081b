/*
 * Builds LoraScreen from the activity's view model and passes handler objects for screen events.
 * Each handler is created once per activity with remember, so recomposition reuses the same
 * instances. The last handler is cast from its Any?-typed signature to a UiAction consumer.
 */
package com.renvozo.picchi.business.lora

import action.UiAction
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.n_2
import com.renvozo.picchi.business.lora.view.LoraScreen
import shared.ActivityCallback

@Suppress("UNCHECKED_CAST")
@Composable
internal fun LoraScreenContent(
    activity: LoraActivity,
    innerPadding: PaddingValues,
) {
    val viewModel = activity.viewModel
    // The arguments are positional, so their order decides which event each handler receives.
    LoraScreen(
        viewModel,
        innerPadding,
        activity::finish,
        remember(activity) { ActivityCallback(activity, 1) },
        remember(activity) { LoraCallbacks(activity, 0) },
        remember(activity) { ApplyLoraResultHandler(activity) },
        remember(activity) { n_2(activity, 1) },
        remember(activity) { RetentionResultHandler(activity) },
        remember(activity) { LoraActionHandler(activity, 0) as (UiAction?) -> Unit },
    )
}
