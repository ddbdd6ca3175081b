/*
 * Holds shared empty arrays and binary searches over sorted prefixes of int and long arrays. Each
 * search returns a matching index, or a negative value that encodes where the key would be
 * inserted.
 */
package arrayutil

object ArrayHelpers {
    @JvmField
    val EMPTY_INT_ARRAY =  IntArray(0)

    @JvmField
    val EMPTY_LONG_ARRAY =  LongArray(0)

    @JvmField
    val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

    /** Searches the first [fromIndex] elements of [array]; returns the index of [key], or the inverted insertion point if absent. */
    @JvmStatic
    fun binarySearch( fromIndex: Int, key: Int, array:  IntArray): Int {

        var low = 0
        var high: Int = fromIndex - 1
        while (low <= high) {
            // The unsigned shift halves the sum and keeps it non-negative even if low + high
            // overflows Int.
            val mid = (low + high).ushr(1)
            val midVal = array[mid]

            if (midVal < key)
                low = mid + 1
            else if (midVal > key)
                high = mid - 1
            else
                return mid
        }
        // A missing key returns -(insertion point + 1), which is always negative; for example,
        // searching 5 in [1,3,7] ends with low at 2 and returns -3.
        return -(low + 1)
    }

    @JvmStatic
    fun binarySearchLong( array:  LongArray,  toIndex: Int, key: Long): Int {

        var low = 0
        // Only indices below toIndex are searched, and that prefix must be sorted in ascending
        // order; when keys repeat, any one matching index may be returned.
        var high: Int = toIndex - 1
        while (low <= high) {
            val mid = (low + high).ushr(1)
            val midVal = array[mid]

            if (midVal < key)
                low = mid + 1
            else if (midVal > key)
                high = mid - 1
            else
                return mid
        }
        return -(low + 1)
    }
}
