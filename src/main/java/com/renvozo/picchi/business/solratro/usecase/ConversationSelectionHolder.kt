/*
 * Holds a mutable set of string IDs and nothing else.
 */
package com.renvozo.picchi.business.solratro.usecase

import app.basecompose.BaseComposeHolder

class ConversationSelectionHolder : BaseComposeHolder() {
    val ids = mutableSetOf<String>()
}
