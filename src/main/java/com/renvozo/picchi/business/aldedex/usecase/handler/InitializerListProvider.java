/*
 * Zero-argument factory whose result depends on the kind fixed at construction: kind 0 draws a
 * brush preview bitmap, kind 1 yields Unit, and every other kind yields a fresh list of four
 * startup initializers.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renvozo.picchi.business.aldedex.view.AldeDexDisplayHostLayout;
import com.renvozo.picchi.foundation.initial.Initializer;
import com.renvozo.picchi.foundation.initial.initializers.ActivityStackTrackerInitializer;
import com.renvozo.picchi.foundation.initial.initializers.CoilInitializer;
import com.renvozo.picchi.foundation.initial.initializers.DoKitInitializer;
import com.renvozo.picchi.foundation.initial.initializers.ResourceInitializer;

import dimension.DpConverter;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class InitializerListProvider implements Function0 {
    public final int kind;

    public InitializerListProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                int previewSize = AldeDexDisplayHostLayout.previewSize;
                // Forty dp converted to pixels, clamped to at least one pixel so createBitmap
                // never receives a zero size; at 3 px per dp this gives 120.
                int size = RangesKt.coerceAtLeast(DpConverter.dpToPx(40.0f), 1);
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Half the side, 60 for a 120 px bitmap, is passed as all three drawing arguments.
                float f = size / 2.0f;
                AldeDexDisplayHostLayout.BrushPreviewPainter.drawPreview(canvas, f, f, f);
                return bitmap;
            }
            case 1:
                return Unit.INSTANCE;
            default:
                // A new list is built on each call, holding the initializers in this order.
                return CollectionsKt.listOf(new Initializer[]{new ActivityStackTrackerInitializer(), new ResourceInitializer(), new CoilInitializer(), new DoKitInitializer()});
        }
    }
}
