/*
 * Stores the arguments of SolraTroScreenKt.renderDialogScreen and a single changed-flag word. On
 * invoke it renders that dialog layer again, using the Composer it receives. The Integer argument
 * is unboxed and then ignored. The saved word gets bit 0 and is normalized with updateChangedFlags
 * before the call.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import agent.display.PopupState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.main.lora.LoraController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import navigation.OverlayNavController;

public final class SolraTroHeaderContent implements Function2 {
    public final BoxScope boxScope;
    /**
     * popupState is the value captured at the original call, so a restart shows this popup even if
     * a newer one has been emitted since.
     */
    public final PopupState popupState;
    public final OverlayNavController navController;
    public final SolraTroViewModel solraTroViewModel;
    public final boolean flag;
    /**
     * value is a plain int passed through unchanged in its parameter slot.
     */
    public final int value;
    public final LoraController loraController;
    public final androidx.fragment.app.t activity;
    /**
     * A single changed word is kept because renderDialogScreen takes only one.
     */
    public final int changed;

    public SolraTroHeaderContent(BoxScope boxScope, PopupState popupState, OverlayNavController navController, SolraTroViewModel solraTroViewModel, boolean flag, int value, LoraController loraController, androidx.fragment.app.t activity, int changed) {
        this.boxScope = boxScope;
        this.popupState = popupState;
        this.navController = navController;
        this.solraTroViewModel = solraTroViewModel;
        this.flag = flag;
        this.value = value;
        this.loraController = loraController;
        this.activity = activity;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer)p1;
        ((Integer)p2).intValue();
        // Bit 0 is the Compose force flag, so the restarted call re-runs rather than skips.
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed|1);
        // Arguments go in field order, followed by the Composer and then the normalized word,
        // matching the slots of renderDialogScreen.
        SolraTroScreenKt.renderDialogScreen(boxScope, popupState, navController, solraTroViewModel, flag, value, loraController, activity, composer, i2);
        return Unit.INSTANCE;
    }
}
