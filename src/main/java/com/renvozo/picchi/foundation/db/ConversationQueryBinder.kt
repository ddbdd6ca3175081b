/*
 * Passes the wrapped gnum lookup's gnum value to the receiver's g at slot 0.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class ConversationQueryBinder(
  val args: ProjectV2Queries.SelectProjectV2IdsByGnum,
) : Function1<e_2, Unit> {
  override fun invoke(binder: e_2) {
    binder.g(0, args.gnum)
  }
}
