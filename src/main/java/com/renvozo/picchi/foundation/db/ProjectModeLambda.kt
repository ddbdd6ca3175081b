/*
 * Performs one of four actions chosen by the mode fixed at construction, each casting the receiver
 * to a different type, so a mismatched receiver throws ClassCastException.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit
import androidx.compose.material3.internal.j_2
import androidx.compose.animation.core.d_2
import androidx.navigation.e_2
import io.ktor.client.plugins.cache.storage.b_2
import kotlinx.datetime.format.l_2

// Each mode is a separate lambda body sharing this class.
class ProjectModeLambda(
    val mode: Int
) : Function1<Any, Any?> {
  override fun invoke(receiver: Any): Any? = when (mode) {
    0 -> {
      (receiver as Function1<Any, Unit>).run {
        // Mode 0 reports the table name "project" to the callback and returns Unit.
        invoke("project")
      }
      Unit
    }
    // Mode 1 returns the receiver's field directly, with no further work.
    1 -> (receiver as b_2).g
    2 -> {
      (receiver as kotlinx.datetime.format.k_2.d_2).run {
        l_2.a(
            this,
            arrayOf<Function1<*, *>>(
                d_2(2)
            ),
            j_2(4)
        )
      }
      // Returning Unit here keeps every branch a value of the Any? result.
      Unit
    }
    else -> (receiver as e_2).let {
      val candidate = it.c
      if (candidate == null || candidate.f.c != it.b.d) null else candidate
    }
  }
}
