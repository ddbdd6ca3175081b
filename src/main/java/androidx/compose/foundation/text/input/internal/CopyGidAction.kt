package androidx.compose.foundation.text.input.internal

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.renvozo.library.analytics.Teemo
import toast.ToastUtil

// Several lambdas merged into one class; kind selects the body, target is the captured value.
class CopyGidAction(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            else -> {
                val context = target as Context
                val gid: String = Teemo.getGid()
                // If the service is null or not a ClipboardManager, the cast throws before the
                // copy, so the toast is never shown.
                val systemService = context.getSystemService("clipboard")
                (systemService as ClipboardManager).setPrimaryClip(ClipData.newPlainText("label", gid))
                ToastUtil.show("复制成功")
                Unit
            }
        }
    }
}
