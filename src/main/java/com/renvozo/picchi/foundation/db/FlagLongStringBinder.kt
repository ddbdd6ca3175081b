/*
 * Passes is_deleted, inserted_at and original_url to slots 0, 1 and 2, an order that differs from
 * the constructor's parameter order.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class FlagLongStringBinder(
  val inserted_at: Long,
  val original_url: String?,
  val is_deleted: Boolean,
) : Function1<e_2, Unit> {
  override fun invoke(binder: e_2) {
    binder.d(0, is_deleted)
    binder.a(1, inserted_at)
    binder.g(2, original_url)
  }
}
