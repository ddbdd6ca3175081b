package com.renvozo.picchi.foundation.service.web

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.remember
import app.basecompose.BaseActivity

/**
 * SystemWebActivity - Web view using system WebView
 *
 * Intent params:
 * - "url": URL to load (String)
 * - "title": Page title (String, optional)
 */
class SystemWebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so the screen never receives null.
        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""

        setBaseContent {
            SystemWebScreen(
                url = url,
                title = title,
                innerPadding = it,
                backAction = remember(this@SystemWebActivity) {
                    // Keyed on this activity, so the action survives recomposition and is rebuilt
                    // only for a new activity instance. The top bar's back closes the page.
                    { finish() }
                }
            )
        }

        // Handle back press via OnBackPressedDispatcher
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back always closes the activity; this callback does not navigate inside the
                // page.
                finish()
            }
        })
    }
}
