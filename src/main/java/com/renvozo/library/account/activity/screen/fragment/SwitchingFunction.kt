/*
 * Acts as a one-argument function chosen by selector. A selector of 0 passes a token result to the
 * quick-login fragment, and any other value ties an ExoPlayer to the owner's lifecycle.
 */
package com.renvozo.library.account.activity.screen.fragment

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.BaseToken
import com.renvozo.picchi.foundation.service.livephoto.ClipboardRedeemService
import com.renvozo.picchi.foundation.service.livephoto.LifecycleObserverDisposer

// Dispatches the call to one of two handlers chosen by [selector].
class SwitchingFunction(
    val owner: LifecycleOwner,
    val first: Any,
    val second: Any,
    val selector: Int
) : Function1<Any?, Any> {
    override fun invoke(argument: Any?): Any {
        return when (selector) {
            0 -> {
                // Here the call argument must be a BaseToken, and whatever onTokenResult returns
                // becomes this function's result.
                QuickLoginFragment.onTokenResult(
                    owner as QuickLoginFragment,
                    first as BaseAccountSdkActivity,
                    second as MobileOperator,
                    argument as BaseToken
                )
            }
            else -> {
                val exoPlayer = first as ExoPlayer
                // The observer is built from the player and a Boolean State that the caller passes
                // as second.
                val disposableObserver =
                    ClipboardRedeemService(
                        exoPlayer,
                        second as State<Boolean>
                    )
                owner.lifecycle.addObserver(disposableObserver)
                // The player is started here only if the owner is already RESUMED or later when
                // the observer is added.
                if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                    exoPlayer.play()
                // The owner and the added observer are wrapped in a LifecycleObserverDisposer,
                // which is returned.
                LifecycleObserverDisposer(owner, disposableObserver)
            }
        }
    }
}
