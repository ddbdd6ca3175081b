package com.renvozo.picchi.business.solratro.viewmodel

/** 把 combine 的三路值打包成一个 Triple。 */
internal val combineToTriple: suspend (Boolean, String, Boolean) -> Triple<Boolean, String, Boolean> =
    { first, second, third -> Triple(first, second, third) }
