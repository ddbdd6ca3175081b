/*
 * Builds a deferred action that does nothing until the returned lambda is invoked.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.K0_2

// Switches the session to another conversation and hands the new state back through the refs.
internal fun PortraitDistinguishSessionReset(
    session: PortraitDistinguishSession,
    conversationId: String,
    conversationIdRef: Ref.ObjectRef<String>,
    sequenceRef: Ref.LongRef,
    scopeRef: Ref.ObjectRef<K0_2?>
): () -> Unit {
    return {
        // A session already on this conversation is left untouched, so repeated calls with the
        // same id are harmless.
        if (session.conversationId != conversationId) {
            // The old job is cancelled and the pending and cached results are dropped, so nothing
            // from the previous conversation is carried over.
            session.job?.cancel()
            session.job = null
            session.conversationId = conversationId
            session.pendingResult = null
            session.cachedResult = null
            conversationIdRef.element = conversationId
            // The refs receive the session's sequence and scope as they stand at that moment; this
            // lambda changes neither of them.
            sequenceRef.element = session.sequence
            scopeRef.element = session.scope
        }
    }
}
