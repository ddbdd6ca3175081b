/*
 * Coolpad OAID source. It reports itself unsupported and returns an empty OAID synchronously, so
 * the OAID is only obtained asynchronously by binding the vendor DeviceIdService. OaidBinderReader
 * reads the value through the binder. isTrackingLimited here only reports whether the vendor
 * package is installed, and is false on any exception.
 */
package app.oaid

import android.content.ComponentName
import android.content.Context
import android.content.Intent

class CoolpadOaidProvider(val context: Context) : OaidProvider {
    override fun isSupported(): Boolean = false

    override fun getOaid(): String = ""

    override fun isTrackingLimited(): Boolean = try {
        isPackageInstalled(this.context, "com.coolpad.deviceidsupport")
    } catch (e: Exception) {
        logMessage(e)
        false
    }

    override fun requestOaid(callback: OaidCallback) {
        val intent = Intent()
        intent.setComponent(
            ComponentName(
                "com.coolpad.deviceidsupport",
                "com.coolpad.deviceidsupport.DeviceIdService"
            )
        )
        // The provider itself is passed so the reader can use its context's package name in the
        // request.
        OaidServiceBinder.bind(this.context, intent, callback, OaidBinderReader(this))
    }
}
