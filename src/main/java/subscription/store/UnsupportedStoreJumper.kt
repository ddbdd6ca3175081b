/*
 * Fallback jumper that is never available; its jump reports failure to the callback at once.
 */
package subscription.store

import androidx.fragment.app.FragmentActivity

/**
 * 不支持的应用商店。
 */
class UnsupportedStoreJumper : AppStoreJumper() {
    override fun isAvailable(activity: FragmentActivity): Boolean {
        return false
    }

    override fun jump(activity: FragmentActivity, packageName: String, callback: StoreResultCallback) {
        callback.invoke(false)
    }
}
