/*
 * Passes the wrapped query's relative_path to the receiver's g at slot 0.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class AssetQueryBinder(
  val ref: PictureAssetQueries.SelectPictureAssetByRelativePathQuery,
) : Function1<e_2, Unit> {
  override fun invoke(binder: e_2) {
    binder.g(0, ref.relative_path)
  }
}
