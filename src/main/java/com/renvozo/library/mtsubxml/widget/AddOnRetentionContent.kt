package com.renvozo.library.mtsubxml.widget

/**
 * What the add-on retention popup shows and reports: the main product, the add-on offered with
 * it, and the words put into its two buttons.
 */
internal data class AddOnRetentionContent(
    val mainProductId: String,
    val addOnProductId: String,
    val positiveTextArg: String,
    val negativeTextArg: String
)
