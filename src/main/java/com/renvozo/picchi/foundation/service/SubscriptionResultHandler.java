/*
 * Handles a subscription result by sending a status-changed notification on the presenter's scope
 * and then running the completion callback.
 */
package com.renvozo.picchi.foundation.service;

import com.renvozo.library.talnenix.bean.ErrorData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubscriptionResultHandler implements Function2<Boolean, ErrorData, Unit> {

        public final VipPayWindow presenter;
        public final Function0<Unit> onComplete;

        public SubscriptionResultHandler(VipPayWindow presenter, Function0<Unit> onComplete) {
            this.presenter = presenter;
            this.onComplete = onComplete;
        }

        @Override
        public Unit invoke(Boolean success, ErrorData errorData) {
            // 发送订阅状态变化通知
            kotlinx.coroutines.g_2.c(presenter.scope, null, null, new VipPayWindow$sendSubscriptionStatusChangedNotification$1(null), 3);
            // Invoked right after the notification step is handed off, without waiting on its
            // block.
            onComplete.invoke();
            return Unit.INSTANCE;
        }
    }
