/*
 * Bundles a dialog button's click handler into one callable, and kind chooses what it does. Kind 0
 * opens the app's store page and then dismisses. Any other kind passes two MutableState<Boolean>
 * values to a two-argument callback. The untyped fields are cast only when invoked, so a wrong
 * combination fails then with ClassCastException.
 */
package setting.components

import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.foundation.util.AppMarketUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import toast.ToastUtil

class DialogButtonAction(
    private val target: Any?,
    private val kind: Int,
    private val extra1: Any?,
    private val extra2: Any?
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val context = target as Context
                val packageName = context.packageName
                val text = extra1 as String
                val dismiss = extra2 as () -> Unit

                // Google builds try only Google Play. On other builds the manufacturer name picks
                // the store, and a false result or a caught exception shows the fallback text.
                if (BuildConfig.IS_GOOGLE) {
                    AppMarketUtil.openGooglePlay(context, packageName)
                } else {
                    val brand = Build.MANUFACTURER.lowercase()
                    try {
                        if (brand == "galaxy") {
                            AppMarketUtil.openSamsungMarket(context, packageName)
                        } else {
                            val success = AppMarketUtil.openAppMarket(context, packageName, true)
                            if (!success) {
                                ToastUtil.show(text)
                            }
                        }
                    } catch (error: Exception) {
                        SafeLogger.error("MarketUtil", error.toString(), null)
                        ToastUtil.show(text)
                    }
                }
                // Reached after success, failure or a caught exception, so the dialog closes in
                // each of those cases.
                dismiss()
            }
            else -> {
                val positive = (extra1 as MutableState<*>).value as Boolean
                val negative = (extra2 as MutableState<*>).value as Boolean
                (target as (Boolean, Boolean) -> Unit).invoke(positive, negative)
            }
        }
    }
}
