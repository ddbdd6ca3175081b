/*
 * Composable lambda that draws the developer-mode label from string resources at 14 sp. Its color
 * is the theme's contentTertiary, read from PicchiThemeLocals.LocalColors. When the composer
 * allows skipping, it skips to the group end and draws nothing new.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.TextUnitKt;

import com.renvozo.picchi.R;

import app.foundation.style.PicchiColors;
import style.PicchiThemeLocals;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingTextComposable implements Function2 {
    @Override
    public Object invoke(Object composer, Object key) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Integer) key).intValue();
        // The body runs unless the low two bits of the changed mask are 2 and the composer lets
        // the group skip.
        if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1064073804, intValue, -1, "com.renvozo.picchi.business.setting.ComposableSingletons$SettingScreenKt.lambda$-1064073804.<anonymous> (SettingScreen.kt:351)");
            }
            String text = StringResources_androidKt.stringResource(R.string.setting_developer_mode, composer2, 6);
            long fontSize = TextUnitKt.getSp(14);
            // A separate trace section wraps only the theme color lookup.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            }
            PicchiColors colors = composer2.consume(PicchiThemeLocals.LocalColors);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Only the text, color and font size are set; every other text setting keeps its
            // default.
            TextKt.Text_Nvy7gAk(text, null, colors.contentTertiary, null, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 24576, 0, 262122);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
