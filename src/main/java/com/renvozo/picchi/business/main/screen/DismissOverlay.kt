/*
 * Closes the current overlay through the given overlay navigation controller.
 */
package com.renvozo.picchi.business.main.screen

import navigation.OverlayNavController

internal fun dismissOverlay(overlayNavController: OverlayNavController) {
    overlayNavController.close()
}
