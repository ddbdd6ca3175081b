package app.format

/**
 * Declares a Formatter that wraps another Formatter passed to its constructor.
 */
class DelegatingFormatter<T>(private val formatter: Formatter<T>) : Formatter<T>
