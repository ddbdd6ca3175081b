/*
 * Reports the one table name live_photo_asset to whatever callback it receives.
 */
package com.renvozo.picchi.foundation.db

class LivePhotoAssetEmitter : ((String) -> Unit) -> Unit {
  public override fun invoke(emit: (String) -> Unit) {
    emit("live_photo_asset")
  }
}
