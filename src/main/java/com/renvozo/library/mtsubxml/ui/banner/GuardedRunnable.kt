/*
 * Runs an action on the player's executor only if its generation token is still current when it
 * runs. A throwable from the action becomes a kind-0 DispatchAction with the same token, run on
 * the main thread directly or posted there.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.os.Looper

class GuardedRunnable(
    val player: SystemBannerVideoPlayer,
    val token: Int,
    val action: () -> Unit
) : Runnable {
    override fun run() {
        if (!player.isCurrent(token)) return
        runCatching(action).onFailure { throwable ->
            val failure = ConditionalCallbackAction(
                player,
                token,
                DispatchAction(
                    kind = 0,
                    owner = player,
                    payload = throwable
                )
            )
            if (Looper.myLooper() == Looper.getMainLooper()) {
                failure.invoke()
            } else {
                player.mainHandler.post { failure.invoke() }
            }
        }
    }
}
