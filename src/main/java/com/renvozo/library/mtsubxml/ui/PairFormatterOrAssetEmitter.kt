/*
 * Kind 0 formats a Pair as "first:second"; any other kind calls the given String callback with
 * "picture_asset".
 */
package com.renvozo.library.mtsubxml.ui

class PairFormatterOrAssetEmitter(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> p1.let { it as Pair<String, Long>; "${it.first}:${it.second}" }
        else -> p1.let { (p1 as ((String) -> Unit)).invoke("picture_asset") }
    }
}
