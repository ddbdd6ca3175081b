/*
 * Converts a distribution item into the popup model shown to the user.
 */
package com.renvozo.picchi.business.operationalpopup

import app.editmessage.flattenParts

internal class OperationalPopupItemMapper(
    private val helper: OperationalPopupHelper,
    private val language: String,
) : (DistributionItem) -> OperationalPopupItem {
    override fun invoke(item: DistributionItem): OperationalPopupItem {
        // Falls back to the en text, then to an empty string, and the chosen text becomes
        // imageUrl.
        val selectedText = item.texts[language] ?: item.texts["en"] ?: ""
        return OperationalPopupItem(
            id = item.popupId,
            name = item.title,
            link = item.link,
            imageUrl = selectedText,
            priority = item.priority,
            items = item.parts.flattenParts(),
        )
    }
}
