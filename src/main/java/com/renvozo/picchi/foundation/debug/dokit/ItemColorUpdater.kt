/*
 * Returns a copy of an event switched to the Colored item type with the stored color value.
 */
package com.renvozo.picchi.foundation.debug.dokit

class ItemColorUpdater(private val color: Long) : (DebugDokitEvent) -> DebugDokitEvent {
    override fun invoke(event: DebugDokitEvent) = event.copy(
        dokitType = DebugItemType.Colored,
        colorValue = color
    )
}
