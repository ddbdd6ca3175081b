/*
 * Reports the table name live_photo_asset by calling emit exactly once.
 */
package com.renvozo.picchi.foundation.db

class LivePhotoAssetTableEmitter : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("live_photo_asset")
    }
}
