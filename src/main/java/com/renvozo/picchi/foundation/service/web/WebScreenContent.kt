package com.renvozo.picchi.foundation.service.web

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

class WebScreenContent(
    val url: String,
    val title: String,
    val showTopBar: Boolean,
    val showBottomBar: Boolean,
    val activity: WebActivity
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // Every launcher result overwrites the static WebActivity.REQUEST_STATE, so only the
        // latest result is kept. AndroidX requires registration before the activity is STARTED.
        WebScreen(
            url = url,
            title = title,
            innerPadding = innerPadding,
            showTopBar = showTopBar,
            showBottomBar = showBottomBar,
            backAction = {
                activity.finish()
            },
            registerLauncher = { contract ->
                activity.registerForActivityResult(
                    contract,
                    { result -> WebActivity.REQUEST_STATE = result }
                )
            }
        )
    }
}
