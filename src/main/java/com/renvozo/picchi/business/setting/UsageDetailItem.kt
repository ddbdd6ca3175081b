/*
 * One usage row: a title, side texts, a bar progress, and the used percentage with its display
 * text.
 */
package com.renvozo.picchi.business.setting

data class UsageDetailItem(
    val id: String,
    val title: String,
    val leftDetail: String,
    val rightDetail: String,
    val progress: Float,
    val usedPercent: Double,
    val usedPercentText: String
)
