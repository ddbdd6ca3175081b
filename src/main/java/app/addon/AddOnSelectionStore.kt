/*
 * Keeps one selection per host product id in insertion order, holding the chosen product id and
 * source.
 */
package app.addon

class AddOnSelectionStore {
    private val selections = linkedMapOf<String, Selection>()

    fun putSelection(
        hostProductId: String,
        selectedProductId: String,
        source: String,
    ) {
        // Repeated host ids overwrite; both ids are trimmed.
        selections[hostProductId.trim()] = Selection(
            productId = selectedProductId.trim(),
            source = source,
        )
    }

    data class Selection(
        val productId: String,
        val source: String,
    )
}
