package com.renvozo.library.mtsubxml.ui.banner

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

/**
 * kind 为 0：播放器出错，释放播放器并上报错误；
 * 其余：标记为 true 时调用 ViewModel 并把标记复位。
 */
internal class DeferredAction(private val kind: Int, private val owner: Any?, private val payload: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Kind 0 needs a SystemBannerVideoPlayer owner and a Throwable payload; other kinds need
        // an SolraTroViewModel and a MutableState<Boolean>, or the cast throws.
        when (kind) {
            0 -> {
                val player = owner as SystemBannerVideoPlayer
                val error = payload as Throwable
                // Release runs before the report, and a second error is harmless because release()
                // returns early once released.
                player.release()
                player.callback.report("onError", error)
            }

            else -> {
                val viewModel = owner as SolraTroViewModel
                val state = payload as MutableState<Boolean>
                if (state.value) {
                    viewModel.handlePendingAction()
                    state.value = false
                }
            }
        }
    }
}
