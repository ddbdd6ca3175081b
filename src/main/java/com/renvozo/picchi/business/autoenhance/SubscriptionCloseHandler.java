/*
 * Reacts to a Boolean result by updating an AutoEnhanceViewModel's subscription wait. Each branch
 * acts only when the model is not finished and awaitingSubscription holds true; otherwise invoke
 * does nothing. On true it clears pendingConversationIds, picks out the matching conversations,
 * and then either ends the task with false or stores a resume job. On false it clears the ids and
 * ends the task with true.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.lifecycle.ViewModelKt;

import app.editmessage.Conversation;

import com.renvozo.picchi.foundation.util.SafeLogger;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class SubscriptionCloseHandler implements Function1 {

    public final AutoEnhanceViewModel viewModel;

    public SubscriptionCloseHandler(AutoEnhanceViewModel autoEnhanceViewModel) {
        this.viewModel = autoEnhanceViewModel;
    }

    // Called when the subscription page closes: resumes the pending conversations or ends the task.
    @Override
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AutoEnhanceViewModel autoEnhanceViewModel = this.viewModel;
        if (booleanValue) {
            StateFlowImpl mutableStateFlow = autoEnhanceViewModel.awaitingSubscription;
            // When finished is set or the flow holds false, the pending ids and the flow are left
            // untouched.
            if (!autoEnhanceViewModel.finished && ((Boolean) mutableStateFlow.getValue()).booleanValue()) {
                // The ids are read before the field is replaced with an empty set, so the filter
                // below still sees them.
                Set<String> pendingIds = autoEnhanceViewModel.pendingConversationIds;
                autoEnhanceViewModel.pendingConversationIds = SetsKt.emptySet();
                mutableStateFlow.l(null, Boolean.FALSE);
                Iterable<Conversation> iterable = (Iterable) autoEnhanceViewModel.getConversations();
                ArrayList<Conversation> pending = new ArrayList<>();
                // Keeps getConversations order and drops ids that have no match: ids {a, c} over
                // conversations a, b, c give [a, c].
                for (Object item : iterable) {
                    if (pendingIds.contains(((Conversation) item).conversationId)) {
                        pending.add((Conversation) item);
                    }
                }
                boolean isEmpty = pending.isEmpty();
                // When nothing matches, for example because every pending id has left the list,
                // the task ends with false instead of resuming.
                if (isEmpty) {
                    autoEnhanceViewModel.endTask(false);
                } else {
                    SafeLogger safeLogger = SafeLogger.INSTANCE;
                    // This id list is built only for the debug log line.
                    ArrayList conversationIds = new ArrayList(CollectionsKt.j(pending));
                    for (Conversation conversation : pending) {
                        conversationIds.add(conversation.conversationId);
                    }
                    safeLogger.debug("AutoEnhance", "\u8ba2\u9605\u9875\u5173\u95ed\u540e\u6062\u590d\u4efb\u52a1\uff1aconversationIds=" + conversationIds);
                    // The returned job is kept in resumeJob; the block receives the filtered
                    // conversations, not the raw ids.
                    autoEnhanceViewModel.resumeJob = kotlinx.coroutines.g_2.c(ViewModelKt.getViewModelScope(autoEnhanceViewModel), null, null, new AutoEnhanceViewModel$resumeAfterSubscription$2(autoEnhanceViewModel, pending, null), 3);
                }
            }
        } else {
            StateFlowImpl mutableStateFlow = autoEnhanceViewModel.awaitingSubscription;
            if (!autoEnhanceViewModel.finished && ((Boolean) mutableStateFlow.getValue()).booleanValue()) {
                // On false nothing is resumed: the ids are dropped and endTask receives true.
                autoEnhanceViewModel.pendingConversationIds = SetsKt.emptySet();
                mutableStateFlow.l(null, Boolean.FALSE);
                autoEnhanceViewModel.endTask(true);
            }
        }
        return Unit.INSTANCE;
    }
}
