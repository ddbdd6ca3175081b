package material

import agent.display.V2MaterialDisplay
import app.deeplink.Destination

/**
 * Applies a deep link's own data to the material display built from a bubble or preset: visual
 * requirement groups carried by the link (Destination.items) replace the material's, as the
 * prompt branch of DeepLinkNavigationUseCase builds its display from them.
 */
object MaterialBubbleAdjuster {

    fun adjust(display: V2MaterialDisplay, destination: Destination): V2MaterialDisplay {
        if (destination.items.isEmpty()) return display
        return display.copy(visualRequirementGroups = destination.items)
    }
}
