package com.renvozo.picchi.business.operationalpopup

import app.editmessage.VisualRequirementGroup

/**
 * A popup picked for display: [imageUrl] is the image for the current language, [link] the deep
 * link opened on a click, and [items] the requirements handed on with that link.
 */
data class OperationalPopupItem(
    val id: String,
    val name: String,
    val link: String,
    val imageUrl: String,
    val priority: Int,
    val items: List<VisualRequirementGroup>,
)
