/*
 * Preview body for the settings screen. Given a composer, it builds a fixed SettingConfig with two
 * groups and passes it to SettingScreen, with every other argument left null or false. The first
 * group holds one common item. The second holds a common item with a value text and a switch item
 * with an extra text, so the preview shows both item kinds.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.setting.model.SettingConfig;
import app.setting.model.SettingGroup;
import app.setting.model.SettingItem;
import app.setting.model.SettingItemType;

import com.renvozo.picchi.business.setting.model.SettingItemId;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class SettingScreenPreviewLambda implements Function2 {

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped when the low two bits of changed equal 2, meaning no parameter
        // changed, unless bit 0 forces it to run.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-124114602, changed, -1, "com.renvozo.picchi.business.setting.ComposableSingletons$SettingScreenKt.lambda$-124114602.<anonymous> (SettingScreen.kt:594)");
            }
            // Sample configuration shown in the preview
            SettingConfig config = new SettingConfig("设置", CollectionsKt.listOf(new SettingGroup("account", "账户", CollectionsKt.listOf(new SettingItem(SettingItemId.ACCOUNT_SECURITY, SettingItemType.CommonType.INSTANCE, "账号与安全", (String) null, false, false, (String) null, 472))), new SettingGroup("general", "通用", CollectionsKt.listOf(new SettingItem(SettingItemId.LANGUAGE, SettingItemType.CommonType.INSTANCE, "语言设置", "简体中文", false, false, (String) null, 488), new SettingItem(SettingItemId.WATERMARK, SettingItemType.SwitchType.INSTANCE, "AI 水印", (String) null, false, true, "免责声明文本...", 24)))), null);
            // Only the config is supplied; the nulls and falses leave every callback and flag of
            // the screen unset for the preview.
            SettingScreenKtKt.SettingScreen(config, null, null, null, null, false, false, false, false, null, null, null, null, null, null, null, null, null, null, composer, 0, 0, 524286);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
        } else {
            // On a skip, the previously composed preview is kept as it is.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
