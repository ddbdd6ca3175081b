/*
 * Packs the debt flag, the debt message id and the settling flag into a Triple, in that order.
 */
package com.renvozo.picchi.business.solratro.viewmodel

suspend fun settleStateTriple(
    hasDebt: Boolean,
    debtMessageId: String,
    isSettling: Boolean,
): Triple<Boolean, String, Boolean> = Triple(hasDebt, debtMessageId, isSettling)
