/*
 * Stores the 42 arguments of SolraTroScreenKt.renderBottomContentLayer and its five changed-flag
 * words. On invoke it renders that layer again, using the Composer it receives. The arguments are
 * a box scope, canvas state, padding, five flags, the effect panel state, LoRA data, a list, two
 * strings and 29 callbacks (16 Function0, 11 Function1 and 2 Function2). The Integer argument is
 * ignored, and the five words are normalized with updateChangedFlags before the call.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import agent.display.CanvasState;

import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState;
import com.renvozo.picchi.business.main.lora.ValidLoraData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SolraTroListContent implements Function2 {
    /**
     * boxScope is the scope the bottom layer is drawn into. It is passed as the first argument.
     */
    public final BoxScope boxScope;
    /**
     * canvasState is the value captured at the original call, so a restart renders from this
     * snapshot rather than from newer view model state.
     */
    public final CanvasState canvasState;
    public final boolean flag;
    public final PaddingValues paddingValues;
    public final boolean flag2;
    public final boolean flag3;
    public final boolean flag4;
    public final EffectPanelState effectPanelState;
    public final ValidLoraData validLoraData;
    /**
     * list is a raw List, so nothing here checks its element type, and no copy is made.
     */
    public final List list;
    /**
     * The five flags are booleans at different positions in the call. Their order must follow the
     * render function's parameters exactly, because swapping two compiles silently.
     */
    public final boolean flag5;
    /**
     * The no-argument callbacks (function0, function02 to function09 and function010 to
     * function016) all share the Function0 type. Each one's position alone decides which handler
     * the layer wires up.
     */
    public final Function0 function0;
    /**
     * str and str2 sit between function0 and function1 in the call. They are passed unchanged and
     * may be null, since nothing here checks them.
     */
    public final String str;
    public final String str2;
    public final Function1 function1;
    public final Function0 function02;
    public final Function0 function03;
    public final Function0 function04;
    public final Function0 function05;
    public final Function0 function06;
    public final Function0 function07;
    public final Function0 function08;
    public final Function0 function09;
    /**
     * function12 to function15, function16 to function18 and function19 to function111 are
     * one-argument callbacks. They are interleaved with no-argument ones, exactly as in the render
     * function's parameter list.
     */
    public final Function1 function12;
    public final Function1 function13;
    public final Function1 function14;
    public final Function1 function15;
    /**
     * function2 and function22 are the only two-argument callbacks, placed after function15.
     */
    public final Function2 function2;
    public final Function2 function22;
    public final Function0 function010;
    public final Function1 function16;
    public final Function1 function17;
    public final Function1 function18;
    public final Function0 function011;
    public final Function0 function012;
    public final Function0 function013;
    public final Function0 function014;
    public final Function1 function19;
    public final Function1 function110;
    public final Function0 function015;
    public final Function0 function016;
    public final Function1 function111;
    /**
     * Five words are kept because Compose packs the change bits of many parameters into each int.
     * The count must match the trailing int parameters of renderBottomContentLayer, which takes
     * five here.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;
    public final int changed4;

    public SolraTroListContent(BoxScope boxScope, CanvasState canvasState, boolean flag, PaddingValues paddingValues, boolean flag2, boolean flag3, boolean flag4, EffectPanelState effectPanelState, ValidLoraData validLoraData, List list, boolean flag5, Function0 function0, String str, String str2, Function1 function1, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function0 function06, Function0 function07, Function0 function08, Function0 function09, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function2 function2, Function2 function22, Function0 function010, Function1 function16, Function1 function17, Function1 function18, Function0 function011, Function0 function012, Function0 function013, Function0 function014, Function1 function19, Function1 function110, Function0 function015, Function0 function016, Function1 function111, int changed, int changed1, int changed2, int changed3, int changed4) {
        this.boxScope = boxScope;
        this.canvasState = canvasState;
        this.flag = flag;
        this.paddingValues = paddingValues;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.effectPanelState = effectPanelState;
        this.validLoraData = validLoraData;
        this.list = list;
        this.flag5 = flag5;
        this.function0 = function0;
        this.str = str;
        this.str2 = str2;
        this.function1 = function1;
        this.function02 = function02;
        this.function03 = function03;
        this.function04 = function04;
        this.function05 = function05;
        this.function06 = function06;
        this.function07 = function07;
        this.function08 = function08;
        this.function09 = function09;
        this.function12 = function12;
        this.function13 = function13;
        this.function14 = function14;
        this.function15 = function15;
        this.function2 = function2;
        this.function22 = function22;
        this.function010 = function010;
        this.function16 = function16;
        this.function17 = function17;
        this.function18 = function18;
        this.function011 = function011;
        this.function012 = function012;
        this.function013 = function013;
        this.function014 = function014;
        this.function19 = function19;
        this.function110 = function110;
        this.function015 = function015;
        this.function016 = function016;
        this.function111 = function111;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer c = (Composer)p1;
        ((Integer)p2).intValue();
        // Only the first word gets bit 0, the Compose force flag, so the restart re-runs the body.
        // The other four words are normalized as saved.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changed|1);
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int i3 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        int i4 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        int i5 = RecomposeScopeImplKt.updateChangedFlags(this.changed4);
        // The Composer goes after the 42 arguments and before the five normalized words. Adding or
        // removing a parameter means changing the fields, the constructor and this call together.
        SolraTroScreenKt.renderBottomContentLayer(boxScope, canvasState, flag, paddingValues, flag2, flag3, flag4, effectPanelState, validLoraData, list, flag5, function0, str, str2, this.function1, function02, function03, function04, function05, function06, function07, function08, function09, function12, function13, function14, function15, function2, function22, function010, function16, function17, function18, function011, function012, function013, function014, function19, function110, function015, function016, function111, c, i, i2, i3, i4, i5);
        return Unit.INSTANCE;
    }
}
