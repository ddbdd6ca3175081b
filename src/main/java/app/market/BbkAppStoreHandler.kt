/*
 * Targets one app store: isAvailable accepts it only when it is installed at version code 5020 or
 * higher. openComment sends a view intent for the given app's details page to that store and
 * passes true to the callback only if an activity resolved and was started.
 */
package app.market

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * 应用商店 com.bbk.appstore 的处理器
 *
 * 步骤:
 *   1. 判断商店是否已安装并且版本号不低于 5020
 *   2. 跳转商店的评论页面
 * */
class BbkAppStoreHandler : MarketHandler() {
    /**
     * 商店最小版本号
     */
    @JvmField
    val minVersionCode = 5020
    @JvmField
    val packageName = "com.bbk.appstore"

    override fun isAvailable(activity: FragmentActivity): Boolean {
        val packageInfoCode = try {
            activity.packageManager
                .getPackageInfo(packageName, PackageManager.GET_META_DATA)
                .longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            -1L
        }
        // A store that is not installed maps to -1, so it always fails; version 5019 fails and
        // 5020 passes.
        return packageInfoCode >= minVersionCode
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun openComment(activity: FragmentActivity, packageName: String, callback: CallbackAdapter) {
        val uri = Uri.parse("market://details?id=$packageName&th_name=need_comment")
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // The packageName parameter is the app being reviewed and shadows the property, so
            // this qualified reference picks the store's own package.
            setPackage(this@BbkAppStoreHandler.packageName)
        }
        val success: Boolean
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, 100)
            success = true
        } else {
            success = false
        }
        callback.invoke(success)
    }
}
