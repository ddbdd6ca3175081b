/*
 * Process-wide mutable slot for an application Context; it stays null until SigningInterceptor
 * sets it.
 */
package app.signing

import android.annotation.SuppressLint
import android.content.Context

internal object AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    var appContext: Context? = null
}
