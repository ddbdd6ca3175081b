/*
 * MSA OAID source. It reports itself unsupported and returns an empty OAID synchronously, and
 * isTrackingLimited reports whether com.android.creator is installed. requestOaid binds that
 * package's service by the android.service.action.msa action and reads the result with
 * IdsSupplierReader.
 */
package app.oaid

import android.content.Context
import android.content.Intent

class MsaOaidProvider(val context: Context) : OaidProvider {
    override fun isSupported(): Boolean = false

    override fun getOaid(): String = ""

    override fun isTrackingLimited(): Boolean = try {
        isPackageInstalled(this.context, "com.android.creator")
    } catch (e: Exception) {
        logMessage(e)
        false
    }

    override fun requestOaid(callback: OaidCallback) {
        val context = this.context
        if (context != null) {
            val intent = Intent("android.service.action.msa")
            intent.setPackage("com.android.creator")
            OaidServiceBinder.bind(context, intent, callback, IdsSupplierReader())
        }
    }
}
