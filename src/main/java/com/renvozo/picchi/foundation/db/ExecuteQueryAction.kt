/*
 * A callback that, when invoked, passes 0 and the wrapped query's userId to its argument's g.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class ExecuteQueryAction(
  private val driver: ProjectQueries.SelectProjectsByUserIdQuery,
) : Function1<e_2, Unit> {
  override fun invoke(executeQuery: e_2) {
    driver.apply { executeQuery.g(0, userId) }
  }
}
