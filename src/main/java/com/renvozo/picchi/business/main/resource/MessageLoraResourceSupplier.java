/*
 * Supplies a new kotlinx ArrayListSerializer, which serializes lists, on each invoke. Its element
 * serializer depends on kind: AgentCreatorDNAItem for 0 and CreateCreatorDNAMessageInput for
 * anything else.
 */
package com.renvozo.picchi.business.main.resource;

import kotlinx.serialization.internal.ArrayListSerializer;

import com.renvozo.picchi.businessv2.main.message.CreateCreatorDNAMessageInput;

import kotlin.jvm.functions.Function0;

public final class MessageLoraResourceSupplier implements Function0 {
    // Selects which of the shared suppliers this instance runs
    public final int kind;

    public MessageLoraResourceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ArrayListSerializer<>(AgentCreatorDNAItem.Companion.serializer());
            // Every kind but 0 falls through to this branch, so kind 1 and kind 7 give the same
            // list serializer.
            default:
                return new ArrayListSerializer<>(CreateCreatorDNAMessageInput.Companion.serializer());
        }
    }
}
