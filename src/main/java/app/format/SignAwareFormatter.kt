package app.format

/**
 * Formatter that holds another formatter and a Boolean predicate on T.
 */
class SignAwareFormatter<T>(
    private val formatter: Formatter<T>,
    private val allSubFormatsNegative: (T) -> Boolean
) : Formatter<T>
