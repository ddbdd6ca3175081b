/*
 * Orders map entries by their String key in natural order; SigningInterceptor uses it to sort
 * query parameters before joining their values.
 */
package app.signing

import kotlin.comparisons.compareValues

internal class EntryKeyComparator<T> : Comparator<Map.Entry<String, T>> {
    override fun compare(a: Map.Entry<String, T>, b: Map.Entry<String, T>): Int {
        return compareValues(a.key, b.key)
    }
}
