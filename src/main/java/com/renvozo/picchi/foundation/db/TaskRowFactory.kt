/*
 * Builds a Session from eighteen column values by forwarding each argument unchanged to the
 * Session constructor in the same order, so it can serve wherever an eighteen-argument row mapper
 * that yields a Session is expected.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.jvm.functions.Function18

class TaskRowFactory : Function18<String, String, String, String, MessageType, String, String, List<String>, List<String>, Boolean, Long, Long, Long, String, Boolean, String, String, List<String>, Session> {
    /**
     * Parameter order must line up exactly with the Session constructor's parameter order, since
     * nothing is renamed, converted or checked in between.
     */
    override fun invoke(
        id: String, userId: String, projectId: String, status: String, type: MessageType, inputs: String, outputs: String,
        inputPhotoIds: List<String>, outputPhotoIds: List<String>, overWriteOutputs: Boolean,
        createdAt: Long, updatedAt: Long, completedAt: Long, overwrite: String, isPostProcess: Boolean,
        postParams: String, postOutputs: String, postOutputsPhotoIds: List<String>,
    ): Session = Session(
        id, userId, projectId, status, type, inputs, outputs, inputPhotoIds, outputPhotoIds,
        overWriteOutputs, createdAt, updatedAt, completedAt, overwrite,
        isPostProcess, postParams, postOutputs, postOutputsPhotoIds,
    )
}
