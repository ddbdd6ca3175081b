/*
 * Acts as a Compose restart lambda for one selected photo tile. It stores the position, media
 * item, label, click and remove handlers, modifier and the original changed flags. On each
 * recomposition of that scope it calls MessageInputUi.PhotoImageItem again with these values and
 * the composer that invoke receives.
 */
package lora.createlist;

import media.MediaItem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.lora.viewmodel.PhotoPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoraContentRecomposer implements Function2 {
    public final PhotoPosition position;
    public final MediaItem mediaItem;
    public final String label;
    public final Function1 onClick;
    public final Function1 onRemove;
    public final Modifier modifier;
    public final int changed;

    public LoraContentRecomposer(PhotoPosition position, MediaItem mediaItem, String label, Function1 onClick, Function1 onRemove, Modifier modifier, int changed) {
        this.position = position;
        this.mediaItem = mediaItem;
        this.label = label;
        this.onClick = onClick;
        this.onRemove = onRemove;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) flagsObject).intValue();
        // The flags passed to invoke are discarded; the stored changed mask, with bit 0 set, is
        // rewritten by updateChangedFlags and passed last after the composer.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        PhotoPosition position = this.position;
        MediaItem mediaItem = this.mediaItem;
        MessageInputUi.PhotoImageItem(position, mediaItem, this.label, this.onClick, this.onRemove, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
