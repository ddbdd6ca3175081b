package app.format

/**
 * Formatter that holds an ordered list of predicates, each paired with a formatter.
 */
class SwitchFormatter<T>(
    private val formatters: List<Pair<(T) -> Boolean, Formatter<T>>>
) : Formatter<T> {

}
