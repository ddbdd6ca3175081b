package com.renvozo.picchi.businessv2.ext

import java.util.Locale
import java.util.UUID

/**
 * A new message id: a random UUID in lower case, the same form as the asset and trace ids the
 * edit pipeline creates.
 */
fun generateMessageId(): String = UUID.randomUUID().toString().lowercase(Locale.ROOT)

/** A new conversation id, in the same form as [generateMessageId]. */
fun generateConversationId(): String = UUID.randomUUID().toString().lowercase(Locale.ROOT)
