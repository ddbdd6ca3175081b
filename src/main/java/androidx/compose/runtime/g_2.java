/*
 * Tag 0 delegates to ComposableSingletons$CompositionKt.a, and any other tag renders a settings
 * page from a SettingConfig built inline. The config has an account group with a security item and
 * a general group with a language item and a watermark switch item. The config is not remembered,
 * so it is rebuilt on every composition where the body runs.
 */
package androidx.compose.runtime;

import com.renvozo.picchi.business.setting.SettingPageKt;
import com.renvozo.picchi.business.setting.model.SettingItemId;

import app.setting.ui.SettingConfig;
import app.setting.ui.SettingGroup;
import app.setting.ui.SettingItem;
import app.setting.ui.SettingItemType;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class g_2 implements Function2 {
    public final int a;

    public g_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.a) {
            case 0:
                return ComposableSingletons$CompositionKt.a((Composer) obj, (Integer) obj2);
            default:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The body is skipped when the low two change bits equal 2, e.g. intValue 2. In
                // that case shouldExecute may return false and the composer jumps to the group end
                // instead.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-124114602, intValue, -1, "com.renvozo.picchi.business.setting.ComposableSingletons$SettingScreenKt.lambda$-124114602.<anonymous> (SettingScreen.kt:594)");
                    }
                    // Group keys, labels, the language value and the switch item's disclaimer text
                    // are all string literals here, not resources. Each SettingItem also ends with
                    // its own int flag value.
                    SettingConfig settingConfig = new SettingConfig("设置", CollectionsKt.listOf((Object[]) new SettingGroup[]{new SettingGroup("account", "账户", CollectionsKt.listOf(new SettingItem(SettingItemId.ACCOUNT_SECURITY, SettingItemType.Common.INSTANCE, "账号与安全", null, false, false, null, 472))), new SettingGroup("general", "通用", CollectionsKt.listOf((Object[]) new SettingItem[]{new SettingItem(SettingItemId.LANGUAGE, SettingItemType.Common.INSTANCE, "语言设置", "简体中文", false, false, null, 488), new SettingItem(SettingItemId.WATERMARK, SettingItemType.Switch.INSTANCE, "AI 水印", null, false, true, "免责声明文本...", 24)}))}), null);
                    // Only the config is supplied. The other arguments are null or false, and the
                    // final integer flags mark them as defaults.
                    SettingPageKt.SettingPage(settingConfig, null, null, null, null, false, false, false, false, null, null, null, null, null, null, null, null, null, null, composer, 0, 0, 524286);
                    // Closes the trace opened above only while tracing is on, matching the start
                    // call.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
