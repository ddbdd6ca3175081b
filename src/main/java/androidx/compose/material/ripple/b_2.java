/*
 * Groups four no-argument callbacks into one Function0, and the int tag given to the constructor
 * chooses among them. Tags 0 to 2 return a ripple theme value, a new AgentEditMessagePayload, or a
 * new ValueHolder seeded with the default item callback. Any other tag moves a debug region
 * setting on, writes it to preferences and shows a toast.
 */
package androidx.compose.material.ripple;

import agent.AgentEditMessagePayload;

import state.ValueHolder;

import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.business.settings.SettingsCase;
import com.renvozo.picchi.business.settings.SettingsRepo;
import com.renvozo.picchi.businessv2.main.common.ItemCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import toast.ToastUtil;

public final class b_2 implements Function0 {
    public final int a;

    public b_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return RippleThemeKt.a();
            case 1:
                return new AgentEditMessagePayload();
            case 2:
                return new ValueHolder(ItemCallback.Default.INSTANCE);
            default:
                // Moves the debug region override to the next entry (null means system default)
                List listOf = CollectionsKt.listOf((Object[]) new String[]{null, "CN", "JP", "US", "KR", "TH", "BR"});
                Picchi.INSTANCE.getClass();
                // indexOf returns -1 when the stored override is not in the list, so adding 1
                // lands on index 0, which is null. From the last entry the modulo wraps back to
                // the start, e.g. index 6 gives (6+1)%7 = 0.
                String str = (String) listOf.get((listOf.indexOf(SettingsCase.getRegionOverride()) + 1) % listOf.size());
                SettingsRepo.INSTANCE.getClass();
                SettingsRepo.getPrefs().putString("debugRegionOverride", str);
                // The toast shows the chosen code, or a fixed label when it is null, and asks for
                // a restart. Nothing here applies the value beyond writing it to preferences.
                ToastUtil.show("已切换到: " + (str != null ? str : "系统默认") + "，请重启 APP 生效");
                return Unit.INSTANCE;
        }
    }
}
