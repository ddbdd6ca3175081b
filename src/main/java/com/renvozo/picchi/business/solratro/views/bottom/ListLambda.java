/*
 * Captures the arguments of one AgentRunningContentKtKt.SingleImageRunning call and repeats it
 * with a supplied Composer. The int argument to invoke is unboxed and otherwise ignored. Every
 * field is set once in the constructor, whose parameter order is the order invoke forwards them
 * in.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.businessv2.model.ConversationProcessingStage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListLambda implements Function2 {

    public final int $changed;

    public final int $changed1;

    public final int $changed2;

    public final Function2 $content;

    public final int $index;

    public final boolean $isActive;

    public final Modifier $modifier;

    public final Function0 $onClick;

    public final Function0 $onDismiss;

    public final float $progress;

    public final ConversationProcessingStage $stage;

    public final Long $timestamp;

    public final String $title;
    public final List $items;
    public final List $tags;

    /**
     * The int i placed before the callbacks is stored as $index, and the last three ints are
     * change masks. Both List parameters are raw, so list and list2 ($items and $tags) can be
     * swapped at a call site without any compile error.
     */
    public ListLambda(Modifier modifier, List list, String str, Long l, float f, ConversationProcessingStage conversationProcessingStage, boolean z, List list2, int i, Function0 function0, Function2 function2, Function0 function02, int i2, int i3, int i4) {
        this.$modifier = modifier;
        this.$items = list;
        this.$title = str;
        this.$timestamp = l;
        this.$progress = f;
        this.$stage = conversationProcessingStage;
        this.$isActive = z;
        this.$tags = list2;
        this.$index = i;
        this.$onClick = function0;
        this.$content = function2;
        this.$onDismiss = function02;
        this.$changed = i2;
        this.$changed1 = i3;
        this.$changed2 = i4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Only the first two masks go through updateChangedFlags, the first with bit 0 set, so a
        // stored 8 becomes updateChangedFlags(9). $changed2 is forwarded untouched.
        AgentRunningContentKtKt.SingleImageRunning(this.$modifier, this.$items, this.$title, this.$timestamp, this.$progress, this.$stage, this.$isActive, this.$tags, this.$index, this.$onClick, this.$content, this.$onDismiss, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changed1), this.$changed2);
        return Unit.INSTANCE;
    }
}
