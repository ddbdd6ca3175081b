package app.format

/**
 * Formatter that takes a function from T to String without storing it as a property.
 */
class StringFormatter<T>(string: (T) -> String) : Formatter<T>
