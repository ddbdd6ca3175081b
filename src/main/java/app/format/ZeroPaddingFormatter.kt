package app.format

import app.numbers.Digits

/**
 * Formatter that holds a function giving Digits for T and a list of Int counts.
 */
class ZeroPaddingFormatter<T>(
    private val number: (T) -> Digits,
    private val zerosToAdd: List<Int>
) : Formatter<T>
