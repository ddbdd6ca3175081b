/*
 * Opens the BBK store's details page for a package and asks for its comment view, but only when
 * that store is installed at version 5020 or later.
 */
package subscription.store

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * BBK 商店。
 */
class BbkStoreJumper : AppStoreJumper() {
    // BBK 市场最低支持此操作的版本
    private val minVersionCode: Int = 5020

    private val packageName: String = "com.bbk.appstore"

    /**
     * 通过包名查询应用商店版本
     *
     * @param marketPackageName 应用商店包名
     * @return 商店版本号，未安装时为 -1
     */
    private fun getVersionCode(marketPackageName: String, context: Context): Long {
        return try {
            val info = context.packageManager.getPackageInfo(marketPackageName, PackageManager.GET_META_DATA)
            info.longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            -1L
        }
    }

    override fun isAvailable(activity: FragmentActivity): Boolean {
        // A missing store makes getVersionCode return -1, so the store is not available in that
        // case.
        return getVersionCode(packageName, activity) >= minVersionCode
    }

    /**
     * 尝试跳转对应包名的商店，并通过 callback 返回是否跳转成功。
     */
    @SuppressLint("QueryPermissionsNeeded")
    override fun jump(activity: FragmentActivity, packageName: String, callback: StoreResultCallback) {
        var isSuccess = false
        // The packageName parameter is the app to show, while this.packageName pins the intent to
        // the BBK store.
        val uri = Uri.parse("market://details?id=$packageName&th_name=need_comment")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage(this.packageName)
        // The callback gets false when no activity resolves. An exception from
        // startActivityForResult is not caught here, so in that case the callback does not run.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, 100)
            isSuccess = true
        }
        callback.invoke(isSuccess)
    }
}
