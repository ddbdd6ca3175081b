/*
 * Runs one of three no-argument actions chosen by mode and casts target to what that action needs.
 * Mode 0 passes NavBtnType.Home to a navigation callback. Mode 1 forwards the activity to
 * AccountSdkChooseCityActivity.onActivityCallback. Any other mode copies the debug description to
 * the clipboard and shows a toast. A target that does not match its mode throws
 * ClassCastException.
 */
package app.ui.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.renvozo.library.account.city.activity.AccountSdkChooseCityActivity
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.foundation.debug.AgentEditAbDebug
import toast.ToastUtil

/**
 * 按 mode 分派的无参回调，target 为该回调所需的对象。
 */
class ActionRunnable(
    @JvmField
    val target: Any,
    @JvmField
    val mode: Int
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                (target as (NavBtnType) -> Unit).invoke(NavBtnType.Home)
                return Unit
            }

            1 -> {return AccountSdkChooseCityActivity.onActivityCallback(target as AccountSdkChooseCityActivity)}

            else -> {
                val context = target as Context
                val rawInfo = AgentEditAbDebug.describeAgentEditAb()
                val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clip.setPrimaryClip(ClipData.newPlainText("label", rawInfo))
                ToastUtil.show("复制成功")
                return Unit
            }
        }
    }
}
