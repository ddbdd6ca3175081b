/*
 * Restart callback for the preview overlay. It keeps the photo, visibility and enabled flags, live
 * photo preview state, click handler, modifier and page callback from the original call. Each
 * invocation forwards them unchanged, together with the supplied Composer, to
 * MessageInput.PreviewOverlay. The changed argument must be an Integer but is otherwise unused.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.album.usecase.LivePhotoPreviewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import model.PhotoItem;

public final class PreviewOverlayContent implements Function2 {
    public final PhotoItem photo;
    public final boolean isVisible;
    public final boolean isEnabled;
    public final LivePhotoPreviewState action;
    public final Function0 onClick;
    public final Modifier modifier;
    public final Function1 onPageSelected;
    /**
     * Holds the changed bits from the original call; they are reused on every re-run instead of
     * the invocation's own argument.
     */
    public final int changedFlags;

    public PreviewOverlayContent(PhotoItem photoItem, boolean isVisible, boolean isEnabled, LivePhotoPreviewState livePhotoPreviewState, Function0 onClick, Modifier modifier, Function1 onPageSelected, int changedFlags) {
        this.photo = photoItem;
        this.isVisible = isVisible;
        this.isEnabled = isEnabled;
        this.action = livePhotoPreviewState;
        this.onClick = onClick;
        this.modifier = modifier;
        this.onPageSelected = onPageSelected;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting bit 0 marks the forwarded call as forced, so a captured value of 0 is sent as
        // updateChangedFlags(1).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MessageInput.PreviewOverlay(this.photo, this.isVisible, this.isEnabled, this.action, this.onClick, this.modifier, this.onPageSelected, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
