/*
 * Reports the table name "picture_asset" to the callback it is given on each call.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit

class PictureAssetTableEmitter : Function1<Any, Unit> {
  override fun invoke(emit: Any) {
    (emit as Function1<Any, Unit>).run {
      invoke("picture_asset")
    }
  }
}
