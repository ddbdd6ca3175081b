/*
 * Returns null as the content type for every index, after reading the item at that index.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

private class NullContentTypeProvider(private val items: List<EffectListItem>) : (Int) -> Any? {
    public override fun invoke(it: Int): Any? {
        items.get(it)
        return null
    }
}
