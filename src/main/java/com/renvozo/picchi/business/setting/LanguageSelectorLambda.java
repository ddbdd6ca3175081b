/*
 * When invoked with a composer, calls LanguageSettingScreen again with the title, current
 * language, item list, padding and the two callbacks captured at construction. The stored changed
 * flags are adjusted before that call. This lets the screen run again with the same inputs it was
 * first given.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.foundation.language.AppLanguage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LanguageSelectorLambda implements Function2 {
    public final String title;
    public final AppLanguage language;
    public final List items;
    public final PaddingValues padding;
    public final Function0 onClick;
    public final Function1 onSelect;
    public final int changedFlags;

    public LanguageSelectorLambda(String title, AppLanguage language, List items, PaddingValues padding, Function0 onClick, Function1 onSelect, int changedFlags) {
        this.title = title;
        this.language = language;
        this.items = items;
        this.padding = padding;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Setting bit 0 marks the call as forced, so the screen runs even if its parameters look
        // unchanged. For example, stored flags 6 become 7 before updateChangedFlags processes
        // them.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        LanguageSettingScreenKt.LanguageSettingScreen(this.title, this.language, this.items, this.padding, this.onClick, this.onSelect, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
