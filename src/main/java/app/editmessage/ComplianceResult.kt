package app.editmessage

import com.renvozo.picchi.business.ErrorCode

/**
 * 合规校验结果
 */
sealed class ComplianceResult {
    /** 不合规 */
    data object ToNotCompliant : ComplianceResult()

    /**
     * 校验失败
     * @param code 错误码
     * @param message 失败信息
     */
    data class ToFail(
        val code: ErrorCode,
        val message: String? = "image not safe" // 图片不安全
    ) : ComplianceResult()
}
