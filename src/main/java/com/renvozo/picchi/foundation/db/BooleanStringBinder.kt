/*
 * Hands isNotSafe and assetId to the received object at indexes 0 and 1.
 */
package com.renvozo.picchi.foundation.db

class BooleanStringBinder(
  val isNotSafe: Boolean,
  val assetId: String,
) : (O0.e_2) -> Unit {
  public override fun invoke(it: O0.e_2) {
    it.d(0, isNotSafe)
    it.g(1, assetId)
  }
}
