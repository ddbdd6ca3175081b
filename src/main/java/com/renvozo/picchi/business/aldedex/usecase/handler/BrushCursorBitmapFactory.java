/*
 * Builds a square ARGB bitmap 40 dp wide and has BrushOverlayPainter draw the center cursor into
 * it, returning the new bitmap.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renvozo.picchi.business.aldedex.view.AldeDexDisplayHostLayout;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

import ui.display.DisplayUtils;
import appcontext.AppContextHolder;

public final class BrushCursorBitmapFactory implements Function0 {
    @Override
    public final Object invoke() {
        // Clamped to at least 1 px because Bitmap.createBitmap throws for a zero width or height.
        int coerceAtLeast = RangesKt.coerceAtLeast(DisplayUtils.dpToPx(AppContextHolder.INSTANCE.getContext(), 40.0f), 1);
        Bitmap createBitmap = Bitmap.createBitmap(coerceAtLeast, coerceAtLeast, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Half the side goes in as all three arguments, so for an 80 px bitmap each is 40f and the
        // cursor sits at the center.
        float f = coerceAtLeast / 2.0f;
        AldeDexDisplayHostLayout.BrushOverlayPainter.INSTANCE.drawCenterCursor(canvas, f, f, f);
        return createBitmap;
    }
}
