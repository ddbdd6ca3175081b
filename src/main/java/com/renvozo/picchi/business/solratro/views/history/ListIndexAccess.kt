package com.renvozo.picchi.business.solratro.views.history

import app.editmessage.AgentMessage

internal class ListIndexAccess(
  private val items: List<AgentMessage?>,
) : (Int) -> Any? {
  // Touches the item at the index; the content type is always null.
  override fun invoke(index: Int): Any? {
    // An index outside the list still throws here, even though the result is discarded.
    items[index]
    return null
  }
}
