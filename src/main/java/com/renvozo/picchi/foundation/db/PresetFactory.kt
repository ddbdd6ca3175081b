/*
 * Builds a PresetCard from twelve column values given in constructor order, as a function a query
 * can call once for each result row.
 */
package com.renvozo.picchi.foundation.db

public class PresetFactory() : (
    String,
    Int,
    String,
    String,
    String,
    String,
    Long,
    Long,
    String,
    String,
    Boolean,
    Boolean,
) -> PresetCard {
  /**
   * Arguments are passed on by position. Swapping two adjacent String parameters would still
   * compile but would fill the wrong card fields.
   */
  public override fun invoke(
    preset_id: String,
    type: Int,
    cover: String,
    lang: String,
    title: String,
    prompt: String,
    used_num: Long,
    category_id: Long,
    category_name: String,
    intent_list: String,
    need_face_detection: Boolean,
    is_post_process: Boolean,
  ): PresetCard = PresetCard(preset_id,
      type,
      cover,
      lang,
      title,
      prompt,
      used_num,
      category_id,
      category_name,
      intent_list,
      need_face_detection,
      is_post_process)
}
