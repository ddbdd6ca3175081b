package com.renvozo.library.mtsubxml.ui.banner

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

/**
 * kind 0 releases the player and reports payload as a start failure. Any other kind needs an
 * SolraTroViewModel owner and a MutableState<Boolean> payload, or the casts throw.
 */
class DispatchAction(
    val kind: Int,
    val owner: Any,
    val payload: Any
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (owner as SystemBannerVideoPlayer).run {
                release()
                callback.onVideoStartFailed("onError", payload as Throwable)
            }

            else -> (owner as SolraTroViewModel).run {
                @Suppress("UNCHECKED_CAST")
                val mutableStateTobeChanged = payload as MutableState<Boolean>
                if (mutableStateTobeChanged.value) mutableStateTobeChanged.value = false
                selectItem(-1)
            }
        }
    }
}
