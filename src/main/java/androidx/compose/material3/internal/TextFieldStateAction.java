/*
 * A no-argument callback on a stored receiver. Kind 0 returns TextFieldImplKt.k of a State, and
 * any other kind returns ImageLoader.Builder.g of an ImageLoader.Builder. A receiver of the wrong
 * type throws ClassCastException.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.State;

import coil3.ImageLoader;

import kotlin.jvm.functions.Function0;

public final class TextFieldStateAction implements Function0 {
    public final int kind;
    public final Object receiver;

    public TextFieldStateAction(Object obj, int kind) {
        this.kind = kind;
        this.receiver = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return TextFieldImplKt.k((State) this.receiver);
            default:
                return ImageLoader.Builder.g((ImageLoader.Builder) this.receiver);
        }
    }
}
