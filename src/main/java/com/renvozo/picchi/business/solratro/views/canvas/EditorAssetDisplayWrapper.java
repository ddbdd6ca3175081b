/*
 * Follows the same replay pattern as the live-media block, but for editorAssetDisplay. It stores
 * any MediaItem together with the display options, a click callback, two change masks and a
 * defaults mask. When Compose restarts the scope, invoke forwards them all with the new Composer
 * and ignores its Integer argument.
 */
package com.renvozo.picchi.business.solratro.views.canvas;

import agent.display.MediaItem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart block that re-runs editorAssetDisplay on recomposition.
public final class EditorAssetDisplayWrapper implements Function2<Composer, Integer, Unit> {
    /**
     * Any MediaItem subtype can be held here, and the type is not narrowed before it reaches
     * editorAssetDisplay.
     */
    public final MediaItem $content;
    public final Modifier $modifier;
    public final boolean $selected;
    public final String $url;
    public final boolean $loading;
    public final boolean $cached;
    public final boolean $visible;
    public final float $aspectRatio;
    public final long $durationMillis;
    public final float $progress;
    public final boolean $animated;
    public final boolean $showBadge;
    public final boolean $clickable;
    public final String $caption;
    /**
     * This accepts any MediaItem, while the livePhotoDisplay restart block takes only LiveMedia.
     * The rest of the argument list is the same.
     */
    public final Function1<? super MediaItem, Unit> $onImageClick;
    public final int $$changed;
    /**
     * Second change mask; on replay it passes through updateChangedFlags without the bit 0 that
     * $$changed gets.
     */
    public final int $$changed1;
    /**
     * Defaults mask, handed to editorAssetDisplay exactly as captured.
     */
    public final int $$default;

    public EditorAssetDisplayWrapper(MediaItem mediaItem2, Modifier modifier, boolean z, String str, boolean z2, boolean z3, boolean z4, float f2, long j2, float f3, boolean z5, boolean z6, boolean z7, String str2, Function1<? super MediaItem, Unit> function1, int i2, int i3, int i4) {
        this.$content = mediaItem2;
        this.$modifier = modifier;
        this.$selected = z;
        this.$url = str;
        this.$loading = z2;
        this.$cached = z3;
        this.$visible = z4;
        this.$aspectRatio = f2;
        this.$durationMillis = j2;
        this.$progress = f3;
        this.$animated = z5;
        this.$showBadge = z6;
        this.$clickable = z7;
        this.$caption = str2;
        this.$onImageClick = function1;
        this.$$changed = i2;
        this.$$changed1 = i3;
        this.$$default = i4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        // This is a nineteen-slot positional call: the fifteen captured values, then the Composer,
        // then the two rewritten change masks and the defaults mask. Moving any value shifts every
        // slot after it.
        EditorAssetDisplayKt.editorAssetDisplay(this.$content, this.$modifier, this.$selected, this.$url, this.$loading, this.$cached, this.$visible, this.$aspectRatio, this.$durationMillis, this.$progress, this.$animated, this.$showBadge, this.$clickable, this.$caption, this.$onImageClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), this.$$default);
        return Unit.INSTANCE;
    }
}
