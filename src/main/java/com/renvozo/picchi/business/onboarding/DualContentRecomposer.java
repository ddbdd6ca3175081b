package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import setting.components.SettingComponents;
import app.setting.model.SettingCopyrightInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DualContentRecomposer implements Function2 {

    public final int type;

    /**
     * Content of the wrong class for the tag fails the cast only when the callback is invoked, not
     * at construction.
     */
    public final Object content;

    public final Modifier modifier;

    public final int changedFlags;

    public DualContentRecomposer(Object content, Modifier modifier, int changedFlags, int type) {
        this.type = type;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Type 0 holds a title string, any other type copyright info.
        switch (this.type) {
            case 0:
                ((Integer) changed).getClass();
                FeatureSurveyScreenKt.TitleOverlay((String) this.content, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) changed).getClass();
                SettingComponents.settingCopyrightView((SettingCopyrightInfo) this.content, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 0);
                return Unit.INSTANCE;
        }
    }
}
