/*
 * Function0 that performs one of three fixed actions on the object given at construction, chosen
 * by an int selector. Selector 0 builds an upload payload from a Context and returns it. Selector
 * 1 posts a Signal UI event and selector 2 or any other value deactivates a view model, and both
 * of these return Unit.
 */
package com.renvozo.library.appcia.crash.runtime;

import android.content.Context;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import uievent.UiEvent;

public final class RuntimeProfileAction implements Function0 {
    /**
     * Selects the branch in invoke, and by that the type withCropHprofBase must have.
     */
    public final int withCatchRun;
    public final Object withCropHprofBase;

    public RuntimeProfileAction(Object obj, int i) {
        this.withCatchRun = i;
        this.withCropHprofBase = obj;
    }

    @Override
    public final Object invoke() {
        // The code fixes the runtime type of withCropHprofBase: 0 needs a Context, 1 an
        // SolraTroViewModel, any other a LoraViewModel. A mismatch throws ClassCastException.
        switch (this.withCatchRun) {
        case 0:
            return RuntimeProfileManager.buildUploadPayload((Context) this.withCropHprofBase);
        case 1:
            ((SolraTroViewModel) this.withCropHprofBase).uiEvents.post(UiEvent.Signal.INSTANCE);
            return Unit.INSTANCE;
        default:
            ((LoraViewModel) this.withCropHprofBase).setActive(false);
            return Unit.INSTANCE;
        }
    }
}
