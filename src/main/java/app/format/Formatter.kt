package app.format

/**
 * A formatter of values of type [T]: the common type of the formatters in this package.
 */
interface Formatter<T>
