package com.renvozo.picchi.foundation.http.helper

/** The two group codes of one A/B test in the kv configs (ab_list.<test>.<platform>.a_code / b_code). */
data class AbCodePair(
    val aCode: Int,
    val bCode: Int,
)
