/*
 * Function0 whose constructor tag chooses one of three producers. Tag 0 returns
 * AccessibilityServiceStateProvider_androidKt.d(), tag 1 a new LoraManager, and any other tag a
 * new ValueHolder seeded with the default onboarding status.
 */
package androidx.compose.material3.internal;

import state.ValueHolder;

import com.renvozo.picchi.business.main.lora.LoraManager;
import com.renvozo.picchi.business.onboarding.OnboardingStatus;

import kotlin.jvm.functions.Function0;

public final class c_2 implements Function0 {
    public final int a;

    public c_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return AccessibilityServiceStateProvider_androidKt.d();
            case 1:
                return new LoraManager();
            default:
                return new ValueHolder(OnboardingStatus.Default.INSTANCE);
        }
    }
}
