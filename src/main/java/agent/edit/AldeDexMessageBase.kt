/*
 * Declares the abstract shape of a conversation message: ids, an input and an output payload,
 * timestamps, type, status, error and progress data. It also holds mutable parent and next links
 * to other messages.
 */
package agent.edit

import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import message.MessageOutputBase

abstract class AldeDexMessageBase {
    abstract val id: String
    abstract val projectId: String
    abstract val conversationId: String
    abstract val input: K7_2
    abstract val output: MessageOutputBase
    abstract val duration: Long?
    abstract val createTime: Long
    abstract val updateTime: Long
    abstract val type: MessageType
    abstract val status: MessageStatus
    /**
     * extras is the only abstract var here, so implementations must allow it to be replaced after
     * construction.
     */
    abstract var extras: Map<String, String>?
    abstract val errorCode: ErrorCode?
    abstract val errorMessage: String?
    abstract val metadata: Detection?
    abstract val progress: Double?
    var parent: AldeDexMessageBase? = null
    /**
     * Both links start as null and are outside any constructor, so callers must set them after
     * creation.
     */
    var next: AldeDexMessageBase? = null

    /**
     * 标记本消息是否启用，默认为 `true`
     */
    var enabled: Boolean = true
}
