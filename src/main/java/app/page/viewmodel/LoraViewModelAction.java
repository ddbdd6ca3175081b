/*
 * A Function0 chosen by kind. Kind 0 creates a PageInfoCollector from the receiver as a Context,
 * and kind 1 returns SelectionController.b for the receiver. Any other kind commits the
 * LoraViewModel's pending category selection and returns Unit.
 */
package app.page.viewmodel;

import android.content.Context;

import androidx.compose.foundation.text.modifiers.SelectionController;
import androidx.compose.runtime.MutableState;

import com.renvozo.library.appcia.page.PageInfoCollector;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.main.lora.LoraItem2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Lora ViewModel Action
 *
 * <p>Execute action with LoraViewModel context.
 */
public final class LoraViewModelAction implements Function0 {

    public final /* synthetic */ int kind;

    public final /* synthetic */ Object receiver;

    public LoraViewModelAction(final Object receiver, final int kind) {
        this.kind     = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        switch ( this.kind ) {
            case 0:
                return PageInfoCollector.Companion.create((Context)this.receiver);
            case 1:
                return SelectionController.b((SelectionController)this.receiver);
            default:
                final LoraViewModel loraViewModel       = (LoraViewModel)this.receiver;
                final MutableState pendingCategoryState = loraViewModel.pendingCategory;
                final LoraItem2 pendingCategory     = (LoraItem2)pendingCategoryState.getValue();
                // A null pending category makes this case a no-op that still returns Unit.
                if (pendingCategory != null) {
                    // The pending item becomes currentCategory and pending is then cleared, so
                    // each pending value is committed once. Selecting mode is turned off, and
                    // selectedCategoryId takes the item's id last.
                    loraViewModel.currentCategory = pendingCategory;
                    pendingCategoryState.setValue(null);
                    loraViewModel.setSelecting(false);
                    final String categoryId = pendingCategory.id;
                    loraViewModel.selectedCategoryId.setValue(categoryId);
                }
                return Unit.INSTANCE;
        }
    }
}
