/*
 * One function object that runs one of several unrelated actions chosen by kind, casting target
 * and argument to what that action needs.
 */
package com.renvozo.library.mtsubxml.ui

import O0.e_2
import androidx.compose.runtime.MutableState
import app.prefs.Prefs
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.db.PictureAssetQueries
import com.renvozo.picchi.foundation.service.DebugEnvConfig

class MixedActionFunction(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * A kind paired with the wrong target or argument type fails with ClassCastException.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> (target as LanveBexDialogPresenter).getProductListData(p1 as Int)
            1 -> (target as (String) -> Unit).invoke(p1 as String)
            // Kind 2 sets the state to true when a debug flag forces the review prompt outside
            // production, or when the app review rules allow a prompt for today. It never resets
            // the state to false.
            2 -> {
                val state = target as MutableState<Boolean>
                val today = p1 as Int
                if (!DebugEnvConfig.isProduction && Prefs.of("debug_runtime_flags")
                        .getBoolean("force_show_app_review_prompt_every_time", false)
                ) {
                    state.value = true
                } else if (Picchi.mainCase.appReview.shouldPrompt(today)) {
                    state.value = true
                }
                Unit
            }
            else -> {
                val query = target as PictureAssetQueries.SelectByUrl
                (p1 as e_2).g(0, query.url)
                Unit
            }
        }
}
