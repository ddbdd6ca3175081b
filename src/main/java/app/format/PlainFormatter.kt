/*
 * Declares a generic Formatter that takes no constructor arguments and has no body.
 */
package app.format

class PlainFormatter<T> : Formatter<T>
