package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server's home marketing distribution: every entry with its content per language key
 * ("zh-Hans", "en", "ja", "ko", "th", "pt"). Absent keys decode as empty.
 */
@Serializable
data class HomeMarketingDistributionResponse(
    @SerialName("items")
    val items: List<HomeMarketingDistributionItem> = emptyList(),
)

@Serializable
data class HomeMarketingDistributionItem(
    @SerialName("id")
    val id: String = "",
    @SerialName("show_type")
    val showType: String = "",
    @SerialName("sort_order")
    val sortOrder: Int = 0,
    @SerialName("impression_urls")
    val impressionUrls: List<String> = emptyList(),
    @SerialName("click_urls")
    val clickUrls: List<String> = emptyList(),
    @SerialName("contents")
    val contents: Map<String, HomeMarketingContent> = emptyMap(),
)

@Serializable
data class HomeMarketingContent(
    @SerialName("jump_type")
    val jumpType: String = "",
    @SerialName("jump_target")
    val jumpTarget: String = "",
    @SerialName("img_url")
    val imgUrl: String = "",
    @SerialName("title")
    val title: String = "",
    @SerialName("need_login")
    val needLogin: Boolean = false,
)
