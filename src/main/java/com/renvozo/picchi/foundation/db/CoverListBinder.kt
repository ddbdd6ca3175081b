/*
 * Passes three values to an O0.e_2 at positions 0, 1 and 2, with list first run through
 * conversationIdsAdapter.b of adapters.
 */
package com.renvozo.picchi.foundation.db

class CoverListBinder(
    val adapters: ProjectV2Queries,
    val list: List<String>,
    val number: Long,
    val text: String,
) : Function1<O0.e_2, Unit> {
    override fun invoke(execute: O0.e_2) {
        execute.g(0, adapters.projectv2Adapter.conversationIdsAdapter.b(list))
        execute.a(1, number)
        execute.g(2, text)
    }
}
