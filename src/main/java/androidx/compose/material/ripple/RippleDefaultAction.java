/*
 * A no-argument callback whose kind, fixed at construction, picks what invoke returns: kind 0
 * returns RippleThemeKt.a(), and any other kind returns CIAAppUtil.noOpUnit().
 */
package androidx.compose.material.ripple;

import com.renvozo.library.appcia.crash.utils.CIAAppUtil;

import kotlin.jvm.functions.Function0;

public final class RippleDefaultAction implements Function0 {
    public final int kind;

    public RippleDefaultAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RippleThemeKt.a();
            default:
                return CIAAppUtil.noOpUnit();
        }
    }
}
