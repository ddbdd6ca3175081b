package com.renvozo.picchi.business.main.home

/**
 * One marketing entry of the home top bar, already resolved to the app language
 * (HomeResourceManager.filterByLanguage); entries are shown by descending sortOrder.
 */
data class HomeMarketingEntryInfo(
    val id: String,
    val showType: String,
    val jumpType: String,
    val jumpTarget: String,
    val imgUrl: String,
    val title: String,
    val needLogin: Boolean,
    val sortOrder: Int,
    val impressionUrls: List<String>,
    val clickUrls: List<String>,
)
