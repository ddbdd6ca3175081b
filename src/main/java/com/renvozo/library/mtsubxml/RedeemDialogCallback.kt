package com.renvozo.library.mtsubxml

/**
 * What the opener of the redeem-code dialog is told: [onNotShown] when the code's prefix is
 * refused (no dialog), [onShown] right before the dialog shows. [owner] is the opener.
 */
class RedeemDialogCallback(
    val onNotShown: () -> Unit,
    val owner: Any?,
    val onShown: () -> Unit
)
