package com.renvozo.picchi.business.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.renvozo.picchi.business.main.screen.MainScreen

/**
 * The view models are read when the lambda runs, not when it is built. The sidebar Lazy is
 * therefore resolved only at composition.
 */
fun mainScreenContent(
    activity: MainActivity,
    route: String
): @Composable (PaddingValues) -> Unit = { innerPadding ->
    MainScreen(
        innerPadding = innerPadding,
        mainEventViewModel = activity.mainViewModel,
        solraTroViewModel = activity.loraViewModel,
        sidebarViewModel = activity.sidebarViewModelLazy.value,
        sourceUrl = route
    )
}
