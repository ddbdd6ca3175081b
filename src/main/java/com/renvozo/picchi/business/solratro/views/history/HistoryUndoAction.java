/*
 * Three unrelated actions share this class, chosen by kind on an untyped target. Kind 0 steps an
 * OperationHistoryViewModel's current message back one entry. Kind 1 rewrites a
 * MakeupInspirationsState held in a MutableState. Any other kind builds a case-insensitive Regex
 * from a DeepLinkRoute's pattern, and that is the only branch that returns anything but Unit.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

import kotlinx.coroutines.flow.StateFlowImpl;

import weldarex.MakeupInspirationsState;
import deeplink.DeepLinkRoute;

public final class HistoryUndoAction implements Function0 {

    public final int kind;
    public final Object target;

    public HistoryUndoAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                OperationHistoryViewModel viewModel = (OperationHistoryViewModel) this.target;
                Integer currentIndex = viewModel.getCurrentIndex();
                // A null index or an index of 0 leaves currentMessage unchanged. For example,
                // index 3 selects list element 2, while index 0 has no earlier message to go to.
                if(currentIndex != null) {
                    int iIntValue = currentIndex.intValue();
                    if(iIntValue > 0) {
                        StateFlowImpl currentMessage = viewModel.currentMessage;
                        // The list is read at call time, so the step back uses whatever
                        // messageList holds now.
                        List listGetMessageList = (List) viewModel.messageList.getValue();
                        currentMessage.setValue(listGetMessageList.get(iIntValue - 1));
                    }
                }
                return Unit.INSTANCE;
            case 1:
                MutableState state = (MutableState) this.target;
                MakeupInspirationsState value = (MakeupInspirationsState) state.getValue();
                // Writes back whatever withDetailIdentity returns for the current state and a null
                // argument.
                state.setValue(MakeupInspirationsState.withDetailIdentity(value, null));
                return Unit.INSTANCE;
            default:
                String str = ((DeepLinkRoute) this.target).pattern;
                // A null pattern yields null rather than a Regex, so callers of this kind must
                // handle a null result.
                return str != null ? new Regex(str, RegexOption.IGNORE_CASE) : null;
        }
    }
}
