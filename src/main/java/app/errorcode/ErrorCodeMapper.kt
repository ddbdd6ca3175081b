package app.errorcode

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.http.bean.MessageType

/*
 * 错误码映射器
 *
 * 根据消息类型将通用错误码映射到对应的业务错误码
 */

/**
 * 将余额相关的错误码根据业务类型进行映射
 *
 * @receiver 原始错误码
 * @param messageType 消息类型（如：CREATOR_DNA）
 * @return 映射后的错误码
 */
fun ErrorCode.mapToCreatorDnaCode(messageType: MessageType): ErrorCode {
    // 如果不是 CREATOR_DNA 消息类型，直接返回原始错误码
    if (messageType != MessageType.CREATOR_DNA) {
        return this
    }

    // 根据不同的错误场景映射到相应的 CREATOR_DNA 错误码
    return when (this) {
        // Only these three balance codes have a CREATOR_DNA form. For example,
        // INSUFFICIENT_BALANCE becomes CREATOR_DNA_INSUFFICIENT_BALANCE, and every other code is
        // returned unchanged.
        ErrorCode.INSUFFICIENT_BALANCE ->
            ErrorCode.CREATOR_DNA_INSUFFICIENT_BALANCE

        ErrorCode.INSUFFICIENT_FREE_BALANCE ->
            ErrorCode.CREATOR_DNA_INSUFFICIENT_FREE_BALANCE

        ErrorCode.BATCH_INSUFFICIENT_BALANCE ->
            ErrorCode.CREATOR_DNA_BATCH_INSUFFICIENT_BALANCE

        else -> this
    }
}
