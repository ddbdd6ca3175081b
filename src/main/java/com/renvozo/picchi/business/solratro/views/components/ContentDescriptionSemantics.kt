/*
 * Sets a fixed string as content description whenever run as a semantics block, so an instance can
 * replace a semantics lambda.
 */
package com.renvozo.picchi.business.solratro.views.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

public class ContentDescriptionSemantics(public val contentDescription: String) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(receiver: SemanticsPropertyReceiver) {
    receiver.contentDescription = contentDescription
  }
}
