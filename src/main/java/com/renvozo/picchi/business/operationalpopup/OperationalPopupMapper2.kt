package com.renvozo.picchi.business.operationalpopup

import editmessage.flattenParts

private class OperationalPopupMapper2(
    private val helper: OperationalPopupHelper,
    private val language: String,
) : (DistributionItem) -> OperationalPopupItem {
    override fun invoke(item: DistributionItem): OperationalPopupItem {
        // Same language-then-"en" fallback as the filter. The empty string appears only when
        // neither text exists.
        val selectedText = item.texts[language] ?: item.texts["en"] ?: ""
        return OperationalPopupItem(
            popupId = item.popupId,
            title = item.title,
            text = selectedText,
            imagePath = item.imagePath,
            priority = item.priority,
            parts = item.parts.flattenParts(),
        )
    }
}
