/*
 * Forwards the index of the level tab the user picked in the level-up dialog to the H5 page. It
 * answers through the script's handler with a success meta (0, 27, no message) tied to the request
 * model.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.mtsubxml.ui.LevelUpDialogFragment
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

class LevelBottomSheetCallback(
    private val script: TalneNixShowLevelBottomSheet,
    private val model: TalneNixShowLevelBottomSheet.Model
) : LevelUpDialogFragment.LevelSelectListener {
    override fun onLevelSelected(tabIndex: Int) {
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(
                    model,
                    0,
                    27,
                    null
                ),
                HashMap<String, Any>(4).apply {
                    // The page receives {"index": tabIndex}, for example {"index": 2} when the
                    // third tab is picked.
                    put("index", tabIndex)
                })
        )
    }
}
