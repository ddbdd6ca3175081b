/*
 * Turns each membership request from the album view model's event flow into a subscription page
 * navigation. The page chosen depends on the current VIP member type. The tracking parameters come
 * from the current UI state and the request itself.
 */
package com.renvozo.picchi.business.album.view

import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.album.viewmodel.AlbumMembershipRequest
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.VipMemberType
import kotlinx.coroutines.flow.FlowCollector

/**
 * 相册会员请求 collector：按当前会员类型打开对应的订阅页。
 */
class AutoEnhanceVipCollector(
    private val activity: FragmentActivity?,
    private val viewModel: AlbumViewModel,
) : FlowCollector<AlbumMembershipRequest> {
    override suspend fun emit(req: AlbumMembershipRequest) {
        // With no activity the request is dropped and nothing opens.
        val currentActivity = activity ?: return
        // 导航点位参数
        val navParams: Map<String, String> = buildMap {
            // The mode is read from uiState.value when the event arrives, not when the collector
            // was created.
            put("image_type", if (viewModel.uiState.value.isLivePhotoMode) "live" else "photo")
            // The func entry is added only for auto-enhance requests; otherwise the map holds just
            // image_type.
            if (req.isAutoEnhance) put("func", "auto_enhance")
        }
        // Non-members get the pro page, standard members get the max page, and premium members are
        // not navigated anywhere.
        when (VipManager.getVipMemberType()) {
            VipMemberType.NON_MEMBER -> VipManager.openProSubscribePage(
                currentActivity, 12, null, req.source, null, navParams, null
            )
            VipMemberType.STANDARD_MEMBER -> VipManager.openMaxSubscribePage(
                currentActivity, 12, null, req.source, null, navParams, null
            )
            VipMemberType.PREMIUM_MEMBER -> { /* 已是会员，不跳转 */ }
        }
    }

}
