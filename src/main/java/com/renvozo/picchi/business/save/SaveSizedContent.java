/*
 * Redraws one image through SaveScreenKt.singleImageView, using a captured SaveImageItem, enabled
 * flag, two floats and a Modifier. This call goes to SaveScreenKt rather than SaveScreenKtKt.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.save.viewmodel.SaveImageItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveSizedContent implements Function2 {
    public final int changedFlags;
    public final SaveImageItem item;

    public final boolean enabled;

    public final float width;

    public final float height;

    public final Modifier modifier;

    /**
     * The first float is stored as width and the second as height, and invoke passes them in that
     * order. Swapping them at the call site would transpose the image's size.
     */
    public SaveSizedContent(SaveImageItem saveImageItem, boolean enabled, float f, float f2, Modifier modifier, int changedFlags) {
        this.item = saveImageItem;
        this.enabled = enabled;
        this.width = f;
        this.height = f2;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before adjustment, so a stored 6 becomes 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SaveImageItem saveImageItem = this.item;
        boolean enabled = this.enabled;
        float f = this.width;
        float f2 = this.height;
        Modifier modifier = this.modifier;
        SaveScreenKt.singleImageView(saveImageItem, enabled, f, f2, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
