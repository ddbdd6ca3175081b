/*
 * Acts as a function of an asset id that clears the view model's live auto-play id.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

internal class ConsumeLiveAutoPlayReference(private val receiver: SolraTroViewModel) : Function1<String, Unit> {
    override operator fun invoke(p1: String) {
        // 仅当当前自动播放的资源正是该资源时才清除
        val assetIdFlow = receiver.liveAutoPlayAssetId
        // A stale id leaves a newer one untouched.
        if (assetIdFlow.value == p1) {
            assetIdFlow.value = null
        }
    }
}
