package app.format

/**
 * Declares a generic Formatter that takes no constructor arguments and has no body.
 */
class EmptyFormatter<T> : Formatter<T>
