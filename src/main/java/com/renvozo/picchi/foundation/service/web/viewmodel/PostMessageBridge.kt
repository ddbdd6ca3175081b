/*
 * Handles the picchi:sendMessage event from web pages by reading its action and acting on the host
 * activity. It can close the activity, open the subscription screen, or pass report image URLs to
 * the shared main-event view model. It can also close the activity and then ask that view model to
 * open the album picker. With no activity, no String action or, where one is needed, no attached
 * view model, the event is logged and dropped.
 */
package com.renvozo.picchi.foundation.service.web.viewmodel

import android.os.Handler
import android.os.Looper
import agent.action.NavigationTarget
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.web.jsbridge.MainEventViewModelHolder
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.webview.listener.EventListener

/**
 * H5 事件子协议 picchi:sendMessage 统一入口。
 * - 按 action 做二次分发
 */
class PostMessageBridge(private val activity: FragmentActivity?) : EventListener {
    override fun onEvent(params: Map<String, Any>) {
        // Checked before params are read, so with no host even a valid action is ignored.
        if (activity == null) {
            SafeLogger.warn("WebScreen", "picchi:sendMessage 需要 FragmentActivity 宿主")
            return
        }
        // A missing action and one that is not a String both end here.
        val action = params?.get("action") as? String ?: run {
            SafeLogger.warn("PostMessageJsBridge", "picchi:sendMessage 缺少 action")
            return
        }
        when (action) {
            "close" -> {
                SafeLogger.debug("PostMessageJsBridge", "picchi:sendMessage close")
                // Guard so that a page that is already closing is not finished again.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.finish()
                }
            }

            "openSubscribe" -> {
                SafeLogger.debug("PostMessageJsBridge", "picchi:sendMessage openSubscribe")
                VipManager.showSubscriptionForVip(
                    activity,
                    1,
                    3,
                    null
                )
            }

            "sendReport" -> {
                val data = params?.get("data") as? Map<*, *>
                // Keeps only non-blank Strings, so images ["a", 3, " ", "b"] gives ["a", "b"]. A
                // missing data or images key, or a value that is not a list, gives an empty list
                // and ends the event.
                val urlList = (data?.get("images") as? List<*>)
                    ?.filterIsInstance<String>() // 过滤掉非String类型
                    ?.filter { it.isNotBlank() }  //  过滤掉空string
                    ?: emptyList()
                SafeLogger.debug("PostMessageJsBridge", "picchi:sendMessage sendReport urls=$urlList")
                if (urlList.isEmpty()) {
                    SafeLogger.warn("PostMessageJsBridge", "sendReport: images 为空")
                    return
                }
                // The holder is read when the event arrives; until a view model is attached to it,
                // reports are dropped with a warning.
                val vm = MainEventViewModelHolder.mainEventViewModel ?: run {
                    SafeLogger.warn("PostMessageJsBridge", "sendReport: 未 attach MainEventViewModel")
                    return
                }
                vm.handleH5SendReport(urlList, activity)
            }

            "openAlbum" -> {
                SafeLogger.debug("PostMessageJsBridge", "picchi:sendMessage openAlbum")
                val vm = MainEventViewModelHolder.mainEventViewModel ?: run {
                    SafeLogger.warn("PostMessageJsBridge", "openAlbum: 未 attach MainEventViewModel")
                    return
                }
                // The view model was checked first, so a missing one leaves the page open.
                // The album request is posted to the main looper and runs after this call returns,
                // after finish() has been requested.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.finish()
                }
                Handler(Looper.getMainLooper()).post {
                    vm.dispatchEvent(NavigationTarget.OpenAlbumPicker())
                }
            }

            else -> {
                SafeLogger.warn("PostMessageJsBridge", "picchi:sendMessage 未知 action: $action")
            }
        }
    }
}
