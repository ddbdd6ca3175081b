/*
 * Holds the twenty arguments of one InputSectionAboveCard call, among them an effect panel state,
 * a preset, a lora data item, a view style and three nested two-argument functions, as a Kotlin
 * two-argument function. When Compose invokes it with a Composer, invoke recomputes the change
 * masks and hands every stored value back to InputSectionAboveCard in the same order. The object
 * keeps no other state, so each invocation makes the same call and only the Composer passed in can
 * differ.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import agent.display.ConversationViewState;
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState;
import com.renvozo.picchi.business.main.lora.ValidLoraData;
import preset.style.PresetDna;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SolraTroContent implements Function2 {
    public final Modifier modifier;
    public final boolean selected;
    public final EffectPanelState viewModel;
    public final String title;
    public final boolean expanded;
    public final PresetDna state;
    public final Function0 onClick;
    public final Function1 onValueChange;
    public final Function0 onDismiss;
    /**
     * headerContent, footerContent and content are stored and forwarded without being called here;
     * any work they do happens only if InputSectionAboveCard invokes them.
     */
    public final Function2 headerContent;
    public final Function2 footerContent;
    public final Function1 onSelect;
    public final Function1 onAction;
    public final ValidLoraData item;
    public final Function1 onLongPress;
    public final Function1 onDrag;
    public final boolean visible;
    public final ConversationViewState.MultiImageSingleView style;
    public final Function2 content;
    public final Function0 onRetry;
    /**
     * These masks stay fixed for the object's lifetime; invoke derives fresh values from them on
     * each call instead of overwriting them.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public SolraTroContent(Modifier modifier, boolean selected, EffectPanelState viewModel,
                              String title, boolean expanded, PresetDna state, Function0 onClick,
                              Function1 onValueChange, Function0 onDismiss, Function2 headerContent,
                              Function2 footerContent, Function1 onSelect,
                              Function1 onAction, ValidLoraData item, Function1 onLongPress,
                              Function1 onDrag, boolean visible, ConversationViewState.MultiImageSingleView style,
                              Function2 content, Function0 onRetry, int changedFlags, int changedFlags2) {
        this.modifier = modifier;
        this.selected = selected;
        this.viewModel = viewModel;
        this.title = title;
        this.expanded = expanded;
        this.state = state;
        this.onClick = onClick;
        this.onValueChange = onValueChange;
        this.onDismiss = onDismiss;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.item = item;
        this.onLongPress = onLongPress;
        this.onDrag = onDrag;
        this.visible = visible;
        this.style = style;
        this.content = content;
        this.onRetry = onRetry;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * The second argument is unboxed as an Integer, so a value of any other type throws
     * ClassCastException before the card is called.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composerObj = (Composer) composer;
        ((Integer) changed).intValue();
        // The OR with 1 sets bit 0 of the first mask, the forced-call bit, so
        // InputSectionAboveCard runs its body even when none of the stored arguments changed.
        int l = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int i2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
        InputSectionAboveCardKt.InputSectionAboveCard(modifier, selected, viewModel, title, expanded, state, onClick, onValueChange, onDismiss, headerContent, footerContent, onSelect, onAction, item, onLongPress, onDrag, visible, style, content, onRetry, composerObj, l, i2);
        // Unit.INSTANCE is the result Kotlin callers expect from a function whose body returns
        // nothing.
        return Unit.INSTANCE;
    }
}
