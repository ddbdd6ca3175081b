/*
 * Holds every argument of one SydaViaImage call so Compose can run that call again when its scope
 * recomposes. invoke takes the Composer as its first argument, ignores the second, and replays the
 * call with the stored values, returning Unit.
 */
package app.sydavia;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recompose callback that calls SydaViaImage again with the arguments captured from the
 * first call.
 */
public final class ContentImageLambda implements Function2 {
    public final Object value;
    public final Modifier modifier;
    public final ContentScale contentScale;
    public final float alpha;
    public final float scaleFactor;
    public final boolean clip;
    public final Function1 transform;
    /**
     * Compose bit masks recording which arguments changed and which used their defaults; both are
     * passed back so the replay treats the arguments as the first call did.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ContentImageLambda(Object value, Modifier modifier, ContentScale contentScale, float alpha, float scaleFactor, boolean clip, Function1 transform, int changedFlags, int defaultFlags) {
        this.value = value;
        this.modifier = modifier;
        this.contentScale = contentScale;
        this.alpha = alpha;
        this.scaleFactor = scaleFactor;
        this.clip = clip;
        this.transform = transform;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // OR-ing in 1 sets the lowest changed bit, the force flag, so the replayed call recomposes
        // instead of being skipped; defaultFlags passes through unchanged.
        SydaViaImageKt.SydaViaImage(this.value, this.modifier, this.contentScale, this.alpha, this.scaleFactor, this.clip, this.transform, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
