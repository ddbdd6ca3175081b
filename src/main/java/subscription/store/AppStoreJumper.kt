package subscription.store

import androidx.fragment.app.FragmentActivity

/**
 * 应用商店跳转策略基类。
 */
abstract class AppStoreJumper {
    /**
     * 判断当前是否支持调用此商店
     */
    abstract fun isAvailable(activity: FragmentActivity): Boolean

    /**
     * 请求跳转目标应用的商家评论页面
     */
    abstract fun jump(activity: FragmentActivity, packageName: String, callback: StoreResultCallback)
}
