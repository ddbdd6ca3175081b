/*
 * Builds a Message from eighteen values, passing each argument in order to the Message constructor
 * without conversion.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.http.bean.MessageType

internal class TaskMapper : Function18<String, String, String, String, MessageType, String, String, List<String>, List<String>, Boolean, Long, Long, Long, String, Boolean, String, String, List<String>, Message> {
    /**
     * Message's parameter order, not these names, decides each field. Three values are lists of
     * photo ids, and two are Booleans at positions ten and fifteen.
     */
    override fun invoke(id: String, user_id: String, project_id: String, status: String, type: MessageType, inputs: String, outputs: String, input_photo_ids: List<String>, output_photo_ids: List<String>, shouldDownload: Boolean, value: Long, ts: Long, time: Long, overwrite: String, noWatermark: Boolean, post_params: String, post_outputs: String, post_outputs_photo_ids: List<String>): Message {
        return Message(id, user_id, project_id, status, type, inputs, outputs, input_photo_ids, output_photo_ids, shouldDownload, value, ts, time, overwrite, noWatermark, post_params, post_outputs, post_outputs_photo_ids)
    }
}
