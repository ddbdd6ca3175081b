/*
 * Turns a list index into the result of applying transform to the item at that index, null items
 * included.
 */
package com.renvozo.picchi.business.solratro.views.history

import agent.edit.AldeDexMessageBase
import androidx.compose.foundation.draganddrop.a_2

internal class ListItemMapper(
  private val transform: a_2,
  private val items: List<AldeDexMessageBase?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = transform.invoke(items[index])
}
