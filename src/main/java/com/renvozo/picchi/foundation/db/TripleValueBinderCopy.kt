/*
 * Passes type, convertedUrl and iid to slots 0, 1 and 2. convertedUrl is a Long and goes through
 * a.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class TripleValueBinderCopy(
  val type: String?,
  val convertedUrl: Long,
  val iid: String?,
) : Function1<e_2, Unit> {
  override fun invoke(binder: e_2) {
    binder.g(0, type)
    binder.a(1, convertedUrl)
    binder.g(2, iid)
  }
}
