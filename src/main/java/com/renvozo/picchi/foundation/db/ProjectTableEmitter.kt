/*
 * Reports the table name "project" to the given callback on each call.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit

class ProjectTableEmitter : Function1<Any, Unit> {
  override fun invoke(emit: Any) {
    (emit as Function1<Any, Unit>).run {
      invoke("project")
    }
  }
}
