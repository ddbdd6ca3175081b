/*
 * Splits a value on any line break and writes each piece as a CRLF-ended field line.
 */
package net.galnevel

val lineBreakRegex = Regex("\r\n|\r|\n")

fun StringBuilder.appendLines(value: Any?, field: String = "") {
  if (value != null) {
    value.toString().split(lineBreakRegex).forEach { line -> append("$field: $line\r\n") }
  }
}
