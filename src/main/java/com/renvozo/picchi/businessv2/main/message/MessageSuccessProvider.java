package com.renvozo.picchi.businessv2.main.message;

import kotlin.jvm.functions.Function0;

import app.editmessage.VisualRequirementGroup;

public final class MessageSuccessProvider implements Function0 {
    @Override
    public final Object invoke() {
        // Each call builds a new Zb.f_2 over the VisualRequirementGroup serializer.
        return new Zb.f_2<>(VisualRequirementGroup.Serializer.INSTANCE);
    }
}
