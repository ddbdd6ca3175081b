/*
 * Logs under the tag MTDT through Log.println, dropping any message whose priority is below level.
 */
package ad.convert.cache

import android.text.TextUtils
import android.util.Log

object MtdtLog {
    @JvmField
    var level = 6

    @JvmStatic
    fun log(priority: Int, message: String?) {
        // With the default 6 (Log.ERROR), the priority-3 debug calls are discarded.
        if (priority < level) return
        val tag = if (TextUtils.isEmpty("")) "MTDT" else ""
        val msg = message ?: ""
        Log.println(priority, tag, msg)
    }
}
