/*
 * Process-wide slot holding the one LivePhotoState that was activated last and has not been
 * deactivated since.
 */
package com.renvozo.picchi.foundation.service.livephoto

internal object ActiveStateHolder {
    var currentState: LivePhotoState? = null
}
