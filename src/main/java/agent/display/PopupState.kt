package agent.display

import android.os.Bundle
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger

/**
 * 弹窗状态 — 管理 Banner/对话框/半屏面板的显示
 */
sealed class PopupState {
    /**
     * 无弹窗
     */
    data object None : PopupState()

    data class LoginRequired(
        val loginTrigger: AppLoginTrigger
    ) : PopupState()

    /**
     * 项目被删除提示
     */
    data object ProjectDeletedTip : PopupState()

    data object RiskLimitedMember : PopupState()

    /**
     * 打开创作 history 侧边栏。
     */
    data class ShowHistory(
        val projectId: String,
        val conversationId: String,
        val initiallySelectedMessageId: String?,
        val requestId: Long = System.currentTimeMillis()
    ) : PopupState()

    /**
     * 非 VIP 试用素材次数超限
     *
     * @property imageType 图片类型描述
     * @property touchType 点击类型
     * @property materialId SKU ID
     */
    data class NonVipTrialImageCountLimit(
        val imageType: String,
        val materialTrialInfo: MaterialTrialLimitInfo?,
        val isFromAgentEdit:Boolean = false,
        val touchType: Int,
        val materialId: String?
    ) : PopupState()

    /**
     * 积分不足提醒
     *
     * @property imageType 图片类型描述
     * @property isBatch 是否批量
     * @property isCommercialMaterial 是否商品素材
     * @property touchType 点击类型
     * @property materialId SKU ID
     */
    data class InsufficientFundAlert(
        val imageType: String,
        val isBatch: Boolean,
        val isCommercialMaterial: Boolean,
        val touchType: Int,
        val materialId: String?
    ) : PopupState()

    /**
     * 非会员试用24小时次数超限提示
     *
     * @property imageType 图片类型描述
     * @property touchType 点击类型
     * @property materialId 素材ID
     */
    data class NonMember24hRateLimitExceeded(
        val imageType: String,
        val touchType: Int,
        val materialId: String?
    ) : PopupState()

    /**
     * Takes materialId before touchType, unlike the neighbouring limit states, so positional
     * arguments must follow this order.
     */
    data class SaveDeferredDebtLimit(
        val imageType: String,
        val materialId: String?,
        val touchType: Int
    ) : PopupState()

    /**
     * 试用素材 LoRA 升级引导提示
     */
    data object TrialLoraUpgradeSheet : PopupState()

    /**
     * LoRA 创建 Sheet
     */
    data object LoraCreationSheet : PopupState()

    /**
     * LoRA 重试创建 Sheet
     */
    class LoraRetryCreationSheet(val retryData: Bundle? = null) : PopupState() {
        /**
         * Equality rests on retryData alone. Bundle does not override equals, so two sheets are
         * equal only when both hold the same Bundle instance or both hold null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoraRetryCreationSheet) return false
            if (retryData != other.retryData) return false
            return true
        }

        /**
         * Kept consistent with equals: a null retryData hashes to 0, otherwise the Bundle's
         * identity hash, so equal sheets share a hash.
         */
        override fun hashCode(): Int {
            return retryData?.hashCode() ?: 0
        }

        /**
         * Written in the data-class format so logs read like the other states.
         */
        override fun toString(): String {
            return "LoraRetryCreationSheet(retryData=$retryData)"
        }
    }
}
