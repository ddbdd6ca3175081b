/*
 * Shows the native_edit_restore_brush_no_image string through ToastUtil.show and returns Unit. It
 * holds no state, so one instance can serve every caller.
 */
package com.renvozo.picchi.business.solratro.screen;

import com.renvozo.picchi.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import toast.ToastUtil;

public final class ShowStringResourceAction implements Function0 {
    @Override
    public final Object invoke() {
        ToastUtil.show(R.string.native_edit_restore_brush_no_image);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
