/*
 * Reports login state and uid from an injected provider, or from EnvUtils when none is set.
 */
package com.renvozo.library.talnenix.core.utils

/**
 * 可由宿主注入 [provider]；未注入时回退到 SDK 内建的 [MTAccount] 实现。
 */
internal object DukpayAccount {

    data class State(
        val isLoggedIn: Boolean,
        val uid: String,
    )

    @Volatile
    var provider: (() -> State)? = null

    fun current(): State {
        // Read once so that a concurrent reset to null cannot fall between the check and the call.
        val currentProvider = provider
        return if (currentProvider != null) {
            currentProvider()
        } else {
            State(
                isLoggedIn = EnvUtils.isLogin(),
                uid = EnvUtils.uid,
            )
        }
    }
}
