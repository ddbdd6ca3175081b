package com.renvozo.picchi.businessv2.main.project;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import com.renvozo.picchi.businessv2.main.message.MessageItem;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 yields a list serializer of MessageItem; any other kind yields a new empty
 * LinkedHashMap.
 */
public final class ProjectLazyFactory implements Function0 {
    public final int kind;

    public ProjectLazyFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BuiltinSerializersKt.ListSerializer(MessageItem.Companion.serializer());
            default:
                return new LinkedHashMap<>();
        }
    }
}
