/*
 * Pairs a bubble's text with a direction stored as a Float.
 */
package com.renvozo.picchi.business.autoenhance

data class PreviewBubble(
    val text: String,
    val direction: Float
)
