/*
 * Zero-argument callback whose result depends on kind. A kind of 0 yields Unit, and any other
 * value yields a serializer for OutputFacePointSnapshot.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.businessv2.model.OutputFacePointSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import serializers.WrappingSerializer;

public final class ActionLambda implements Function0<Object> {
    public final int kind;

    public ActionLambda(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // kind 0 does nothing; any other kind builds the snapshot serializer
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                // Each call wraps the shared OutputFacePointSnapshotSerializer instance in a new
                // WrappingSerializer, so two calls never return the same object.
                return new WrappingSerializer<>(OutputFacePointSnapshot.OutputFacePointSnapshotSerializer.INSTANCE);
        }
    }
}
