/*
 * Shared store jump for subclasses that supply only the store's package name. The store counts as
 * available when it is installed at version 84000 or later, and jump opens an OAPS comment page
 * for the given app inside that store. The outcome reaches the callback once, as false on an
 * exception or an intent that does not resolve.
 */
package subscription.store

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * 指定应用商店包名跳转评论页的策略。
 */
abstract class PackageStoreJumper : AppStoreJumper() {

    /**
     * 目标商店包名。
     */
    abstract val packageName: String

    /**
     * 最低支持此操作的应用商店版本
     */
    private val minVersionCode: Int = 84000

    /**
     * OAPS 评论页地址前缀
     */
    private val commentUrlPrefix = "oaps://mk/developer/comment?pkg="

    /**
     * 检查包名对应的商店版本是否满足操作需求
     */
    override fun isAvailable(activity: FragmentActivity): Boolean {
        // This uses the subclass's packageName, so each subclass checks its own store; a store
        // that is not installed yields -1 and therefore false.
        return getVersionCode(packageName, activity) >= minVersionCode
    }

    /**
     * 尝试跳转对应包名的商店，并通过 callback 返回是否跳转成功。
     */
    override fun jump(activity: FragmentActivity, packageName: String, callback: StoreResultCallback) {
        val uri = Uri.parse("$commentUrlPrefix$packageName")
        var isSuccess = false
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // this.packageName is the store set by the subclass, while the packageName parameter
            // is the app whose comment page opens.
            intent.setPackage(this.packageName)
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(intent, 100)
                isSuccess = true
            }
        } catch (e: Exception) {
            // 跳转异常时按失败处理
        }
        callback.invoke(isSuccess)
    }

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
}
