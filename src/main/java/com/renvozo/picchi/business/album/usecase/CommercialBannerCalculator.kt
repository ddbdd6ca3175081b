/*
 * Computes the commercial quota result and banner state for an album selection. The quota table is
 * read once, when the calculator is built. Both memberType and usedCount are mutable and should be
 * set before buildUiState runs. That method resolves the member's limit, checks the selection
 * against it, and picks a banner kind from the resulting limit. The visible banner is returned
 * only when the selection exceeds the limit and that limit is below the premium tier, while
 * preview always carries the banner state.
 */
package com.renvozo.picchi.business.album.usecase

import app.album.mode.CommercialBannerUIState
import app.album.mode.CommercialUIState
import com.renvozo.picchi.business.album.model.CommercialBannerKind
import com.renvozo.picchi.businessv2.album.CommercialNextStep
import com.renvozo.picchi.businessv2.album.CommercialQuotaConfig
import com.renvozo.picchi.businessv2.album.CommercialSelectionResult
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.service.VipMemberType

/**
 * 商用 Banner 计算器
 *
 * 封装配额查询和 Banner 状态计算。
 *
 * @param mediaType 当前媒体类型
 * @param selectedCount 当前已选数量
 * @param reservedCount 不占用额度的 item 数量
 * @param memberType 当前会员类型
 */
internal class CommercialBannerCalculator(
    private val mediaType: MediaType,
    private val selectedCount: Int,
    private val reservedCount: Int,
    var memberType: VipMemberType,
) {
    private val quotaConfig: CommercialQuotaConfig = ConfigConvertHelper.getAlbumQuota()

    /**
     * 已使用的额度数量
     */
    var usedCount: Int = 0

    /**
     * 计算 Banner UI 状态
     */
    fun buildUiState(): CommercialUIState {
        val quotaLimit = resolveQuotaLimit()
        val selectionResult = evaluateSelection(quotaLimit)
        val bannerState = CommercialBannerUIState(
            kind = resolveBannerKind(selectionResult.quotaLimit),
            quotaLimit = selectionResult.quotaLimit
        )
        return CommercialUIState(
            result = selectionResult,
            banner = if (selectionResult.shouldShowBanner) bannerState else null,
            preview = bannerState
        )
    }

    /**
     * 根据会员类型获取配额上限
     */
    private fun resolveQuotaLimit(): Int {
        val quota = quotaConfig.quotaFor(mediaType)
        // A media type with no quota entry, or a missing tier value, yields a limit of 0.
        return when (memberType) {
            VipMemberType.NON_MEMBER -> quota?.nonMember
            VipMemberType.STANDARD_MEMBER -> quota?.standardMember
            VipMemberType.PREMIUM_MEMBER -> quota?.premiumMember
        } ?: 0
    }

    /**
     * 评估当前选择
     */
    private fun evaluateSelection(quotaLimit: Int): CommercialSelectionResult {
        val usage = usedCount
        // Without a quota entry the result is UNSUPPORTED_MEDIA with limit 0 and no banner, and
        // buildUiState then picks the banner kind for limit 0.
        val quota = quotaConfig.quotaFor(mediaType) ?: return CommercialSelectionResult(
            quotaLimit = 0,
            shouldShowBanner = false,
            nextStep = CommercialNextStep.UNSUPPORTED_MEDIA
        )
        val sanitizedSelected = selectedCount.coerceAtLeast(0)
        val sanitizedExclusion = reservedCount.coerceAtLeast(0)
        // Reserved items take no quota, so 5 selected with 2 reserved gives 3, and any negative
        // result clamps to 0.
        val uniqueSelected = (sanitizedSelected - sanitizedExclusion).coerceAtLeast(0)
        val sanitizedUsed = usage.coerceAtLeast(0)

        val afterUsage = uniqueSelected + sanitizedUsed
        val exceedsQuota = afterUsage > quotaLimit
        val exceedsSelection = afterUsage > sanitizedSelected
        // Upgrade needs both checks. With 5 selected, 2 reserved, 3 used and limit 4, the total is
        // 6, above both 4 and 5, so upgrade is required. With nothing reserved or used, 5 against
        // limit 3 exceeds the quota but not the selection, so the result is ALLOW.
        val nextStep = if (exceedsQuota && exceedsSelection) {
            CommercialNextStep.REQUIRE_UPGRADE
        } else {
            CommercialNextStep.ALLOW
        }

        return CommercialSelectionResult(
            quotaLimit = quotaLimit,
            shouldShowBanner = exceedsQuota && quotaLimit < quota.premiumMember,
            nextStep = nextStep
        )
    }

    /**
     * 解析 Banner 类型
     */
    private fun resolveBannerKind(quotaLimit: Int): CommercialBannerKind =
        when (memberType) {
            VipMemberType.NON_MEMBER -> {
                if (quotaLimit == 1) CommercialBannerKind.FREE_BATCH else CommercialBannerKind.FREE_MORE
            }
            VipMemberType.STANDARD_MEMBER -> CommercialBannerKind.PLUS_MORE
            VipMemberType.PREMIUM_MEMBER -> CommercialBannerKind.LIMIT_ONLY
        }
}
