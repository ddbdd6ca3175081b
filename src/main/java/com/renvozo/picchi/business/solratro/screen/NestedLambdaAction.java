/*
 * Returns whatever SolraTroScreenKt$SolraTroScreen$20$1.showNotice() returns, with no captured
 * state of its own.
 */
package com.renvozo.picchi.business.solratro.screen;

import kotlin.jvm.functions.Function0;

public final class NestedLambdaAction implements Function0 {
    @Override
    public final Object invoke() {
        return SolraTroScreenKt$SolraTroScreen$20$1.showNotice();
    }
}
