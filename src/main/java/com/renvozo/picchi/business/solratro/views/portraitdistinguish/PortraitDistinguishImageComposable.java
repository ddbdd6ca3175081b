/*
 * Captures one image item together with the selected ids, content scale, alpha and modifier, and
 * re-invokes PortraitImageCell with them and the supplied Composer whenever Compose recomposes
 * that cell.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishImageItem;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PortraitDistinguishImageComposable implements Function2 {
    public final PortraitDistinguishImageItem $photo;
    public final Set $selectedIds;
    public final ContentScale $contentScale;
    /**
     * Alpha is stored as a plain float and forwarded unchanged; no range check happens here.
     */
    public final float $alpha;
    public final Modifier $modifier;
    public final int $$changed;

    public PortraitDistinguishImageComposable(PortraitDistinguishImageItem portraitDistinguishImageItem, Set set, ContentScale contentScale, float f, Modifier modifier, int i) {
        this.$photo = portraitDistinguishImageItem;
        this.$selectedIds = set;
        this.$contentScale = contentScale;
        this.$alpha = f;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the stored flags matter for the call. The Integer argument is merely null-checked
        // by getClass, and the flags get bit 0 set before updateChangedFlags normalises them.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PortraitDistinguishScreenKt.PortraitImageCell(this.$photo, this.$selectedIds, this.$contentScale, this.$alpha, this.$modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
