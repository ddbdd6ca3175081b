/*
 * Pairs lists of resource ids for right and wrong example images.
 */
package app.compose3

data class ExampleImageRes(val right: List<Int>, val wrong: List<Int>)
