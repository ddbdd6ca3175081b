/*
 * Accepts an IdUriAsset and an optional V2MaterialDisplay, ignores both, and does nothing.
 */
package com.renvozo.picchi.business.lora.view

import app.album.model.AlbumAsset
import agent.display.V2MaterialDisplay

class LoraNoOpLambda : Function2<AlbumAsset.IdUriAsset, V2MaterialDisplay?, Unit> {
    override fun invoke(asset: AlbumAsset.IdUriAsset, materialDisplay: V2MaterialDisplay?) {}
}
