/*
 * Acts as a click handler chosen by kind. Kind 0 sends TapEventOne through the view model's
 * handleIntent. Any other kind copies the app's channel name to the clipboard and shows a toast.
 */
package com.renvozo.picchi.business.home.views

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.main.MainApplication
import com.renvozo.library.eva.Eva
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import app.home.state.HomeUiEvent
import toast.ToastUtil

class HomeCopyAction(
    private val context: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (context as HomeViewModel).handleIntent(HomeUiEvent.TapEventOne)
            else -> {
                // Falls back to the default channel when the channel config cannot be read.
                val chan = try {
                    // A null channel also falls back to the default, so the clip always gets a
                    // non-null string.
                    Eva.getChannelConfig(MainApplication.instance).channel
                        ?: "picchi_android"
                } catch (e: Exception) {
                    "picchi_android"
                }
                // For non-zero kinds, context must be a Context, or the cast throws
                // ClassCastException.
                val clipboard = (context as Context).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("label", chan))
                ToastUtil.show("复制成功")
            }
        }
    }
}
