/*
 * Names three styles a line can take: plain, numbered or bulleted.
 */
package com.renvozo.picchi.business.subscription.view

enum class LoraPayReasonDialogLineStyle {
    PLAIN,
    NUMBERED,
    BULLETED,
}
