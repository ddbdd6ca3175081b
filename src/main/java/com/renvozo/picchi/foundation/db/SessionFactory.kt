/*
 * Builds a Session from eighteen column values, given in the Session constructor's order, as a
 * function a query can call for each row. Three of the values are already photo id lists and one
 * is a MessageType, so any decoding of those columns happens before invoke runs.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.http.bean.MessageType

public class SessionFactory() : (
    String,
    String,
    String,
    String,
    MessageType,
    String,
    String,
    List<String>,
    List<String>,
    Boolean,
    Long,
    Long,
    Long,
    String,
    Boolean,
    String,
    String,
    List<String>,
) -> Session {
  /**
   * Each argument is passed on unchanged and by position. The input, output and post-output photo
   * id lists keep separate slots, so reordering any two List<String> parameters would still
   * compile but mix up the lists.
   */
  public override fun invoke(
    id: String,
    user_id: String,
    project_id: String,
    status: String,
    type: MessageType,
    inputs: String,
    outputs: String,
    input_photo_ids: List<String>,
    output_photo_ids: List<String>,
    should_notify: Boolean,
    created_at: Long,
    updated_at: Long,
    estimated_time: Long,
    overwrite: String,
    is_post_process: Boolean,
    post_params: String,
    post_outputs: String,
    post_outputs_photo_ids: List<String>,
  ): Session = Session(id,
      user_id,
      project_id,
      status,
      type,
      inputs,
      outputs,
      input_photo_ids,
      output_photo_ids,
      should_notify,
      created_at,
      updated_at,
      estimated_time,
      overwrite,
      is_post_process,
      post_params,
      post_outputs,
      post_outputs_photo_ids)
}
