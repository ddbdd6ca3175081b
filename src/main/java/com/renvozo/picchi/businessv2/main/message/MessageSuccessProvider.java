package com.renvozo.picchi.businessv2.main.message;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.functions.Function0;

import app.editmessage.VisualRequirementGroup;

public final class MessageSuccessProvider implements Function0 {
    @Override
    public final Object invoke() {
        // Each call builds a new list serializer of VisualRequirementGroup.
        return BuiltinSerializersKt.ListSerializer(VisualRequirementGroup.Companion.serializer());
    }
}
