/*
 * Each invoke builds a new f_2 around a serializer singleton picked by kind: ResourceItem's for 0,
 * and CreateCreatorDNALiveMessageInput's for any other value.
 */
package com.renvozo.picchi.business.main.resource;

import Zb.f_2;

import com.renvozo.picchi.businessv2.main.message.CreateCreatorDNALiveMessageInput;

import kotlin.jvm.functions.Function0;

public final class MessageResourceSupplier implements Function0 {
    // Selects which of the shared suppliers this instance runs
    public final int kind;

    public MessageResourceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new f_2(ResourceItem.Serializer.INSTANCE);
            // Unknown kinds raise no error; they all take this branch.
            default:
                return new f_2(CreateCreatorDNALiveMessageInput.CreateCreatorDNALiveMessageInputSerializer.INSTANCE);
        }
    }
}
