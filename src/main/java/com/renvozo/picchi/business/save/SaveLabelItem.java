/*
 * Redraws SaveDiscountPopupManager.Content with a captured float and text, called on the captured
 * manager instance, each time the composer invokes it.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveLabelItem implements Function2 {
    public final SaveDiscountPopupManager manager;

    public final float value;

    public final String text;

    public final int changedFlags;

    /**
     * The manager is the receiver of the call rather than an argument, so it must be non-null when
     * invoke runs.
     */
    public SaveLabelItem(SaveDiscountPopupManager saveDiscountPopupManager, float f, String str, int changedFlags) {
        this.manager = saveDiscountPopupManager;
        this.value = f;
        this.text = str;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before adjustment, so a stored 6 becomes 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        float f = this.value;
        String str = this.text;
        this.manager.Content(f, str, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
