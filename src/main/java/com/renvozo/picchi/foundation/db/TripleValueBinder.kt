/*
 * Passes id, isDeleted and value to slots 0, 1 and 2. isDeleted is a Long, not a Boolean.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class TripleValueBinder(
  val id: String?,
  val isDeleted: Long,
  val value: String?,
) : Function1<e_2, Unit> {
  override fun invoke(binder: e_2) {
    binder.g(0, id)
    binder.a(1, isDeleted)
    binder.g(2, value)
  }
}
