/*
 * Runs a plain action as a suspend call in whatever context the caller is using.
 */
package com.renvozo.picchi.business.aldedex.usecase

internal class RedoDispatchBlock(
    private val action: () -> Unit,
) {
    suspend operator fun invoke() {
        action()
    }
}
