/*
 * Turns a per-item mapper into a lambda that works on an index: it reads the item at that position
 * and passes it to mapper.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist


private class ItemKeyMapper(private val mapper: (EffectListItem) -> Any?, private val items: List<EffectListItem>) : (Int) -> Any? {
    public override fun invoke(it: Int): Any? {
        return mapper(items.get(it))
    }
}
