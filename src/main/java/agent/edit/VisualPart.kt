/*
 * Int-wrapping part identifier with value equality; UNKNOWN, value 0, is the only part buildBatch
 * permits as required.
 */
package agent.edit

import kotlinx.serialization.Serializable

@Serializable(with = VisualPartSerializer::class)
internal data class VisualPart(
    val value: Int,
) {
    companion object {
        val UNKNOWN: VisualPart = VisualPart(0)

        val UNKNOWN_LIST = listOf(UNKNOWN)
    }
}
