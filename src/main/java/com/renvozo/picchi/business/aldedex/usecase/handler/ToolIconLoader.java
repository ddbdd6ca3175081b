/*
 * Returns a freshly decoded Bitmap of the disable-action drawable on every call, using the app
 * context's resources; a failed decode yields null.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler;

import android.graphics.BitmapFactory;

import appcontext.AppContextHolder;
import com.renvozo.picchi.R;

import kotlin.jvm.functions.Function0;

public final class ToolIconLoader implements Function0 {
    @Override
    public final Object invoke() {
        return BitmapFactory.decodeResource(AppContextHolder.INSTANCE.getContext().getResources(), R.drawable.meitu_edit_disable_action);
    }
}
