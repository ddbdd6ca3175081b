/*
 * Closes the current overlay, using the same single call as dismissOverlay.
 */
package com.renvozo.picchi.business.main.screen

import navigation.OverlayNavController

internal fun dismissOverlayAgain(overlayNavController: OverlayNavController) {
    overlayNavController.close()
}
