/*
 * Holds the artists' looks on display, the identity picked for detail and a content generation
 * number.
 */
package weldarex

data class MakeupInspirationsState(
    val display: HomeMakeupDisplay = HomeMakeupDisplay(emptyList()),
    val detailIdentity: MakeupLookDisplayIdentity? = null,
    val contentGeneration: Long = 0L
) {
    /**
     * Scans artists and then their looks in order, returning the first look whose id equals
     * identity; a null identity matches only a null id.
     */
    fun findItem(identity: MakeupLookDisplayIdentity?): HomeMakeupLookDisplay? {
        return display.artists
            .asSequence()
            .flatMap { it.looks.asSequence() }
            .firstOrNull { it.id == identity }
    }

    companion object {
        fun withDetailIdentity(
            state: MakeupInspirationsState,
            identity: MakeupLookDisplayIdentity?
        ): MakeupInspirationsState {
            return state.copy(detailIdentity = identity)
        }
    }
}
