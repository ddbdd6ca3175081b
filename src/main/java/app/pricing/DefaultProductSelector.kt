/*
 * Picks which product starts selected for an entrance bizCode. A per-bizCode override from the
 * selection list wins whenever its product id is non-blank. Otherwise the trimmed default id is
 * used, and the variants that take a product list keep it only when a listed product has that id.
 * toSelectionJson turns the same selection list into a JSON payload.
 */
package app.pricing

import com.google.gson.Gson
import com.renvozo.library.talnenix.bean.ProductListData
import talnenix.util.ProductListHelper
import com.renvozo.library.mtsubxml.DefaultProductsSelection

object DefaultProductSelector {

    /**
     * Returns the first non-blank selectProductId whose entranceBizCode equals bizCode, or an
     * empty string when none matches; later entries for the same code are ignored.
     */
    fun getSelectedProductId(
        bizCode: String,
        defaultProductsSelectionArray: List<DefaultProductsSelection>
    ): String {
        return defaultProductsSelectionArray
            .firstOrNull { selection ->
                selection.entranceBizCode == bizCode && selection.selectProductId.isNotBlank()
            }
            ?.selectProductId
            .orEmpty()
    }

    fun resolveProductId(
        bizCode: String,
        defaultProductId: String,
        defaultProductsSelectionArray: List<DefaultProductsSelection>
    ): String {
        val selected = getSelectedProductId(bizCode, defaultProductsSelectionArray)
        if (selected.isNotBlank()) {
            return selected
        }
        return defaultProductId.trim()
    }

    /**
     * An override id is returned without checking it against productList; only the fallback
     * default id must be present there, else the result is empty.
     */
    fun resolveValidProductId(
        defaultProductsSelectionArray: List<DefaultProductsSelection>,
        bizCode: String,
        defaultProductId: String,
        productList: ProductListData
    ): String {
        val selected = getSelectedProductId(bizCode, defaultProductsSelectionArray)
        if (selected.isNotBlank()) {
            return selected
        }

        val normalized = defaultProductId.trim()
        if (normalized.isBlank()) return ""

        val exists = productList.data.any { ProductListHelper.getProductId(it) == normalized }
        return if (exists) normalized else ""
    }

    /**
     * Returns a list position rather than an id. An override missing from the list falls through
     * to the default, e.g. override "b" absent and default " a " at index 2 gives 2; null means
     * neither was found.
     */
    fun findDefaultIndex(
        defaultProductsSelectionArray: List<DefaultProductsSelection>,
        bizCode: String,
        defaultProductId: String,
        productList: ProductListData
    ): Int? {
        val selectedId = getSelectedProductId(bizCode, defaultProductsSelectionArray)
        val selectedIndex = selectedId
            .takeIf { it.isNotBlank() }
            ?.let { id -> productList.data.indexOfFirst { ProductListHelper.getProductId(it) == id } }
            ?.takeIf { it >= 0 }
        if (selectedIndex != null) {
            return selectedIndex
        }

        val normalizedDefaultProductId = defaultProductId.trim()
        if (normalizedDefaultProductId.isBlank()) return null

        return productList.data.indexOfFirst { ProductListHelper.getProductId(it) == normalizedDefaultProductId }
            .takeIf { it >= 0 }
    }

    /**
     * Keeps bizCode only when it has a usable override, so callers get an empty code otherwise.
     */
    fun resolveBizCode(
        bizCode: String,
        defaultProductsSelectionArray: List<DefaultProductsSelection>
    ): String {
        return if (getSelectedProductId(bizCode, defaultProductsSelectionArray).isNotBlank()) {
            bizCode
        } else {
            ""
        }
    }

    fun toSelectionJson(
        defaultProductsSelectionArray: List<DefaultProductsSelection>
    ): String {
        // Entries with a null or blank code or id are dropped, and an empty string is returned
        // instead of "[]" when none remain.
        val payload = defaultProductsSelectionArray.mapNotNull { selection ->
            val code = selection.entranceBizCode?.takeIf { value -> value.isNotBlank() } ?: return@mapNotNull null
            val id = selection.selectProductId?.takeIf { value -> value.isNotBlank() } ?: return@mapNotNull null
            ServerDefaultSelection(defaultSelectedTabCode = code, defaultSelectedProductId = id)
        }
        if (payload.isEmpty()) return ""
        return Gson().toJson(payload)
    }
}
