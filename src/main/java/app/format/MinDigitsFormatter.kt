/*
 * Formatter built from a function that reads an Int from T; construction throws
 * IllegalArgumentException unless minDigits is between 0 and 9.
 */
package app.format

class MinDigitsFormatter<T>(
    private val number: (T) -> Int,
    minDigits: Int
) : Formatter<T> {

    init {
        require(minDigits >= 0) { "The minimum number of digits ($minDigits) is negative" }
        require(minDigits <= 9) { "The minimum number of digits ($minDigits) exceeds the length of an Int" }
    }
}
