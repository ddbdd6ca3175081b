/*
 * Acts as a Function0 whose meaning depends on a kind fixed at construction. Kind 0 resets
 * ClipboardRedeemCoordinator by clearing presentedToken and then the popup state, and returns
 * Unit. Every other kind returns a new list of AppInitializer objects. Callers must know which
 * kind they hold before treating the result as a list.
 */
package com.renvozo.picchi.business.common.clipboard;

import com.renvozo.picchi.foundation.initial.AppInitializer;
import com.renvozo.picchi.foundation.initial.initializers.AccountInitializer;
import com.renvozo.picchi.foundation.initial.initializers.AccountLocaleFixInitializer;
import com.renvozo.picchi.foundation.initial.initializers.ABTestInitializer;
import com.renvozo.picchi.foundation.initial.initializers.AnalyticsInitializer;
import com.renvozo.picchi.foundation.initial.initializers.AnalyticsInitializer2;
import com.renvozo.picchi.foundation.initial.initializers.AppLifecycleInitializer;
import com.renvozo.picchi.foundation.initial.initializers.CacheCleanupInitializer;
import com.renvozo.picchi.foundation.initial.initializers.EmptyInitializer;
import com.renvozo.picchi.foundation.initial.initializers.LivePhotoInitializer;
import com.renvozo.picchi.foundation.initial.initializers.NoOpInitializer;
import com.renvozo.picchi.foundation.initial.initializers.NoOpInitializer2;
import com.renvozo.picchi.foundation.initial.initializers.PicchiConfigInitializer;
import com.renvozo.picchi.foundation.initial.initializers.PugInitializer;
import com.renvozo.picchi.foundation.initial.initializers.PushInitializer;
import com.renvozo.picchi.foundation.initial.initializers.PuffUploadInitializer;
import com.renvozo.picchi.foundation.initial.initializers.SdkBootstrapInitializer;
import com.renvozo.picchi.foundation.initial.initializers.SubscriptionInitializer;
import com.renvozo.picchi.foundation.initial.initializers.WebViewInitializer;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class StartupInitializerProvider implements Function0 {
    /**
     * A value of 0 makes invoke return Unit, so casting the result to List is only sound for
     * nonzero kinds.
     */
    public final int kind;

    public StartupInitializerProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // 0 clears the redeem popup state; any other value builds the startup initializer list
        switch (this.kind) {
            case 0:
                ClipboardRedeemCoordinator.presentedToken = null;
                ClipboardRedeemCoordinator.setPopupState(null);
                return Unit.INSTANCE;
            default:
                // Each call builds fresh instances of all 18 initializers, so two invocations
                // never share initializer objects. The list keeps the written order, from
                // AccountInitializer to WebViewInitializer, and an initializer missing from this
                // array is not part of the list.
                return CollectionsKt.listOf(new AppInitializer[]{new AccountInitializer(),
                        new AccountLocaleFixInitializer(), new ABTestInitializer(), new AnalyticsInitializer(),
                        new AnalyticsInitializer2(), new CacheCleanupInitializer(),
                        new EmptyInitializer(),
                        new LivePhotoInitializer(), new NoOpInitializer(), new NoOpInitializer2(), new PicchiConfigInitializer(),
                        new PugInitializer(), new PushInitializer(), new PuffUploadInitializer(), new SdkBootstrapInitializer(), new AppLifecycleInitializer(),
                        new SubscriptionInitializer(),
                        new WebViewInitializer()});
        }
    }
}
