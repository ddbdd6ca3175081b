package com.renvozo.picchi.foundation.db

class StringLongBinder(
  val assetId: String,
  val timestamp: Long,
) : (O0.e_2) -> Unit {
  /**
   * Binds assetId first and timestamp second, matching placeholder order.
   */
  public override fun invoke(it: O0.e_2) {
    it.g(0, assetId)
    it.a(1, timestamp)
  }
}
