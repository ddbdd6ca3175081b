/*
 * Recomposition entry that calls LoginScreenKt.ActionButton again with the captured title,
 * subtitle, click handler, modifier and color, plus the stored changed and default bits.
 */
package app.login.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoginButtonContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final Function0 onClick;
    public final Modifier modifier;
    public final long color;
    public final int changedBits;
    /**
     * Passed through unchanged as ActionButton's last argument, while changedBits is updated
     * first.
     */
    public final int defaultBits;

    public LoginButtonContent(String title, String subtitle, Function0 onClick, Modifier modifier, long color,
            int changedBits, int defaultBits) {
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.modifier = modifier;
        this.color = color;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        // Setting the lowest bit before the update turns, for example, changedBits 6 into 7; the
        // changed value passed to invoke is only cast.
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        LoginScreenKt.ActionButton(title, subtitle, onClick, modifier, color, composer, changed1, defaultBits);
        return Unit.INSTANCE;
    }
}
