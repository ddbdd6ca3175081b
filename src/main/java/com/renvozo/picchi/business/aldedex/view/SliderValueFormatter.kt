package com.renvozo.picchi.business.aldedex.view

/**
 * Kind 0 formats a slider value as an integer string; any other kind emits "conversation".
 */
internal class SliderValueFormatter(
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            // Truncates toward zero, so 2.9f becomes "2". A null or non-Float value throws.
            0 -> (value as Float).toInt().toString()
            else -> {
                @Suppress("UNCHECKED_CAST")
                val emit = value as (String) -> Unit
                emit("conversation")
                Unit
            }
        }
    }
}
