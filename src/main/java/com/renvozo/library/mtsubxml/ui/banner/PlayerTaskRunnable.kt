/*
 * The token is checked once, before the task starts. Any Throwable the task throws goes to
 * DispatchAction kind 0 on the main thread, under the same token.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.os.Looper

/**
 * 在播放线程上执行任务；会话失效时跳过，任务出错时按错误处理。
 */
internal class PlayerTaskRunnable(
    private val player: SystemBannerVideoPlayer,
    private val token: Int,
    private val task: () -> Unit
) : Runnable {
    override fun run() {
        // A session that ends while the task is running is not noticed here.
        if (!player.isCurrent(token)) return
        try {
            task()
        } catch (mediaError: Throwable) {
            val action = ConditionalCallbackAction(
                player,
                token,
                DispatchAction(0, player, mediaError)
            )
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.invoke()
                return
            }
            player.mainHandler.post { action.invoke() }
        }
    }
}
