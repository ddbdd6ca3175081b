/*
 * No-argument callback with two behaviours: selector 1 clears the export use case held by Picchi's
 * main case, and any other selector builds a view-model factory with a single initializer
 * registered for SavedStateViewModelFactory.
 */
package androidx.compose.foundation.text.selection;

import abtesting.ABTestingProvider.SavedStateViewModelFactory;

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import com.renvozo.library.mtsubxml.ui.SwitchFunction1;
import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class n implements Function0 {
    public final int selector;

    public n(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.selector) {
            case 1:
                Picchi.mainCase.getMainCase().exportUseCase.setValue(null);
                return Unit.INSTANCE;
            default:
                {
                    // A fresh builder and factory are made on every invoke, so no factory is
                    // shared between calls.
                    InitializerViewModelFactoryBuilder initializerViewModelFactoryBuilder = new InitializerViewModelFactoryBuilder();
                    SwitchFunction1 switchFunction1 = new SwitchFunction1(3);
                    initializerViewModelFactoryBuilder.addInitializer(Reflection.getOrCreateKotlinClass(SavedStateViewModelFactory.class), switchFunction1);
                    return initializerViewModelFactoryBuilder.build();
                }
        }
    }

    /**
     * Sets the selector to 1, so invoke takes the export-clearing branch; the view model argument
     * is not stored.
     */
    public n(LoraViewModel model) {
        this.selector = 1;
    }
}
