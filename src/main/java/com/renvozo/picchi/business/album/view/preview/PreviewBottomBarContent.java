/*
 * Restart callback that re-invokes PhotoPreviewBottomBarKt.SelectionButton with the photo, both
 * flags, the title and the click handler captured at construction, plus the Composer it is given.
 * The changed argument is only cast to Integer, which throws on any other type, and its value is
 * ignored in favour of the captured flags.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import model.PhotoItem;

public final class PreviewBottomBarContent implements Function2 {
    public final PhotoItem photo;
    public final boolean isSelected;
    public final boolean isEnabled;
    public final String title;
    public final Function0 onClick;
    public final int changedFlags;

    public PreviewBottomBarContent(PhotoItem photoItem, boolean isSelected, boolean isEnabled, String title, Function0 onClick, int changedFlags) {
        this.photo = photoItem;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
        this.title = title;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is set before Compose's updateChangedFlags adjusts the value. For example,
        // captured flags of 6 become 7, which marks the re-run call as forced rather than
        // skippable.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PhotoPreviewBottomBarKt.SelectionButton(this.photo, this.isSelected, this.isEnabled, this.title, this.onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
