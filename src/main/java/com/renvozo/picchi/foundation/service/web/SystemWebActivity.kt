package com.renvozo.picchi.foundation.service.web

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.remember
import app.basecompose.BaseActivity
import com.renvozo.picchi.business.lora.view.settinglist.SettingsActionInvoker2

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
                contentPadding = it,
                invokeSettingsAction = remember(this@SystemWebActivity) {
                    // Keyed on this activity, so the invoker survives recomposition and is rebuilt
                    // only for a new activity instance.
                    SettingsActionInvoker2(this@SystemWebActivity, 1)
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
