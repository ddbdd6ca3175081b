package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 首页场景气泡项。
 */
@Serializable
internal data class HomeSceneItem(
    @SerialName("scene_id")
    val id: String = "",
    val cover: String = "",
    @SerialName("cover_4_3")
    val cover43: String = "",     // 4:3 封面
    @SerialName("cover_3_1")
    val cover31: String = "",     // 3:1 封面
    val url: String = "",
    val nav: Boolean = false,
    val prompts: List<String>?,
)
