/*
 * Holds one session row as read from the database, with type and the three photo id lists as typed
 * values.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.http.bean.MessageType
import db.converter.MessageTypeConverter
import db.converter.StringListConverter

data class Session (
  val id: String,
  val user_id: String,
  val project_id: String,
  val status: String,
  val type: MessageType,
  val inputs: String,
  val outputs: String,
  val input_photo_ids: List<String>,
  val output_photo_ids: List<String>,
  val should_notify: Boolean,
  val created_at: Long,
  val updated_at: Long,
  val estimated: Long,
  val overwrite: String,
  val is_post_process: Boolean,
  val post_params: String,
  val post_outputs: String,
  val post_outputs_photo_ids: List<String>,
) {
  /**
   * Groups the converters that map stored column values to MessageType and to the three
   * List<String> fields.
   */
  class SessionAdapter(
    val typeAdapter: MessageTypeConverter,
    val input_photo_idsAdapter: StringListConverter,
    val output_photo_idsAdapter: StringListConverter,
    val post_outputs_photo_idsAdapter: StringListConverter,
  )
}
