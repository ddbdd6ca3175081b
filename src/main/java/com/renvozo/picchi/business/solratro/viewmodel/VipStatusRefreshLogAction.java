/*
 * Logs an info line under the SolraTroViewModel tag that includes the current result of
 * SubscriptionRepo.isVipEffective(); it holds no state and always returns Unit.
 */
package com.renvozo.picchi.business.solratro.viewmodel;

import com.renvozo.picchi.business.subscription.SubscriptionRepo;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipStatusRefreshLogAction implements Function0 {
    @Override
    public final Object invoke() {
        SafeLogger safeLogger = SafeLogger.instance;
        safeLogger.info("SolraTroViewModel", "非会员商业化限制后会员状态刷新完成，isVip=" + SubscriptionRepo.isVipEffective());
        return Unit.INSTANCE;
    }
}
