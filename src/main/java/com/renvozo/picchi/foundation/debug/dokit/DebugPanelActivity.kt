/*
 * Opens a debug panel page whose title and root flag come from Intent extras, while its item list
 * is handed over through DebugItemHolder. The title falls back to 调试面板 and the root flag to true
 * when the extras are missing.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.basecompose.BaseActivity

class DebugPanelActivity : BaseActivity() {
    /**
     * Read by DebugItemsLoader, which rebuilds the items on config reloads only while this is
     * true.
     */
    var isRoot = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra(DebugPanelIntentFactory.EXTRA_TITLE) ?: "调试面板"
        isRoot = intent.getBooleanExtra(DebugPanelIntentFactory.EXTRA_IS_ROOT, true)
        setBaseContent(
            topBar = { DebugPanelSurface(this, title) },
            content = { paddingValues -> DebugPanelScaffoldContent(this, paddingValues) }
        )
    }

    object DebugPanelIntentFactory {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_IS_ROOT = "extra_is_root"

        /**
         * The items are not put into the Intent but stored in DebugItemHolder, so each call
         * replaces the list left by the previous one.
         */
        internal fun createIntent(
            context: Context,
            title: String,
            items: List<DebuggerItem>,
            isRoot: Boolean
        ): Intent {
            DebugItemHolder.items = items
            return Intent(context, DebugPanelActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_IS_ROOT, isRoot)
            }
        }
    }
}
