/*
 * Gives stores that differ only in package name one shared flow. Subclasses override packageName.
 * The final isAvailable requires version code 84000 or higher, and the final openComment sends
 * that store a comment intent for the given app.
 */
package app.market

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity

abstract class PackageMarketHandler : MarketHandler() {
    @JvmField
    val minVersionCode = 84000

    abstract val packageName: String

    final override fun isAvailable(activity: FragmentActivity): Boolean {
        val packageInfoCode = try {
            activity.packageManager
                .getPackageInfo(packageName, PackageManager.GET_META_DATA)
                .longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            -1L
        }
        return packageInfoCode >= minVersionCode
    }

    final override fun openComment(activity: FragmentActivity, packageName: String, callback: CallbackAdapter) {
        val uri = Uri.parse("$commentUrlPrefix$packageName")
        // Copied to a local because the packageName parameter, the app under review, shadows this
        // property.
        val marketPackage = this.packageName
        val success: Boolean = try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setPackage(marketPackage)
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(intent, 100)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
        callback.invoke(success)
    }

    @JvmField
    val commentUrlPrefix: String = "oaps://mk/developer/comment?pkg="
}
