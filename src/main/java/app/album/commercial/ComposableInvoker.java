/*
 * Captures the arguments of one of two composable calls so Compose can repeat the call by invoking
 * this object with a Composer and an int. The first constructor sets kind 0 for the preview
 * banner, and the second sets kind 1 for the auto-enhance progress content.
 */
package app.album.commercial;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.album.mode.CommercialBannerUIState;

import com.renvozo.picchi.business.autoenhance.AutoEnhanceViewKtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/* Recomposition callback shared by two composables; {@code kind} selects which one is invoked. */
public final class ComposableInvoker implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * For kind 0, first and second hold a state and a modifier; for kind 1 they hold text and a
     * callback. In both kinds, flag is the boolean argument.
     */
    public final boolean flag;
    public final int changed;

    public ComposableInvoker(CommercialBannerUIState commercialBannerUIState, Modifier modifier, boolean z, int i2) {
        this.kind = 0;
        this.first = commercialBannerUIState;
        this.second = modifier;
        this.flag = z;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Bit 1 is set in the captured flags before updateChangedFlags, as for a restarted
                // call, and the trailing 0 passes no default-argument bits.
                CommercialBannerKtKt.CommercialPreviewBanner((CommercialBannerUIState) this.first, (Modifier) this.second, this.flag, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // This composable takes no default mask, so only the updated flags are passed.
                AutoEnhanceViewKtKt.AutoEnhanceProgressContent((String) this.first, this.flag, (Function0) this.second, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    public ComposableInvoker(String text, boolean z, Function0 function0, int i2) {
        this.kind = 1;
        this.first = text;
        this.flag = z;
        this.second = function0;
        this.changed = i2;
    }
}
