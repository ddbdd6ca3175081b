/*
 * Returns a callback that marks the live photo hint as shown in shared prefs, writing only if
 * unset.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import app.prefs.Prefs

internal fun livePhotoHintMarker(): () -> Unit = {
    val prefs = Prefs.NamedPrefs.of("picchi_shared_prefs")
    if (!prefs.getBoolean("live_photo_hint_shown", false)) {
        prefs.putBoolean("live_photo_hint_shown", true)
    }
}
