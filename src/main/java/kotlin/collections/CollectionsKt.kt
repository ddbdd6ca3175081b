/*
 * Inline wrappers over standard collection functions for in-place removal, retention and adding,
 * single-element reads, sums and averages, conversions, windows, zipping, binary search, joining,
 * min and max, and random picks. Most fix some arguments or narrow the receiver type. The mutating
 * wrappers change the receiver in place and return Unit instead of the Boolean change flag.
 */
@file:JvmName("CollectionsKt")
@file:JvmMultifileClass

package kotlin.collections

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentSet

import com.renvozo.picchi.basic.PriorityOrderComparator

import java.util.EnumSet
import java.util.TreeSet

import navigation.BackStackEntry

import kotlin.random.Random

/**
 * Removes every element equal to any item of the array, not just the first match.
 */
@IgnorableReturnValue
public inline fun MutableCollection<Any?>.A(elements: Array<out Any?>): Unit {
    removeAll(elements = elements)
}

@IgnorableReturnValue
public inline fun MutableList<Any?>.B(noinline predicate: (Any?) -> Boolean): Unit {
    removeAll(predicate = predicate)
}

/**
 * Keeps only the elements that also occur in elements.
 */
@IgnorableReturnValue
public inline fun PersistentSet.Builder<Any?>.C(elements: Iterable<Any?>): Unit {
    retainAll(elements = elements)
}

@IgnorableReturnValue
public inline fun <E : Enum<E>> EnumSet<E>.D(noinline predicate: (E) -> Boolean): Unit {
    retainAll(predicate = predicate)
}

/**
 * Throws when the collection is empty or holds more than one element.
 */
public inline fun Collection<Any?>.E(): Any? {
    return single()
}

/**
 * Returns null when the set is empty, when it has two or more elements, or when its only element
 * is null.
 */
public inline fun LinkedHashSet<Any?>.F(): Any? {
    return singleOrNull()
}

public inline fun ArrayList<Double>.G(): Double {
    return sum()
}

public inline fun ArrayList<Byte>.H(): ByteArray {
    return toByteArray()
}

public inline fun ArrayList<Any?>.I(): HashSet<Any?> {
    return toHashSet()
}

/**
 * Windows advance by one and partial windows are dropped. [a, b, c, d] with size 3 gives [[a, b,
 * c], [b, c, d]], and a size above the list size gives an empty list.
 */
public inline fun ArrayList<Any?>.J(size: Int): List<List<Any?>> {
    return windowed(
        size = size,
    )
}

/**
 * transform runs for each neighbouring pair in the set's order, so {1, 3, 5} gives [1, 3] and then
 * [3, 5]. The list it receives is only valid during that call.
 */
public inline fun TreeSet<Any?>.K(noinline transform: (List<Any?>) -> Any?): Unit {
    windowed(
        size = 2,
        transform = transform,
    )
}

public inline fun Iterable<Any?>.L(other: ArrayList<Any?>): List<Pair<Any?, Any?>> {
    return zip(
        other = other,
    )
}

@IgnorableReturnValue
public inline fun MutableCollection<Any?>.c(elements: Iterable<Any?>): Unit {
    addAll(elements = elements)
}

@IgnorableReturnValue
public inline fun MutableCollection<Any?>.d(elements: Sequence<Any?>): Unit {
    addAll(elements = elements)
}

@IgnorableReturnValue
public inline fun MutableCollection<Any?>.e(elements: Array<out Any?>): Unit {
    addAll(elements = elements)
}

/**
 * Averages as a Double; an empty list gives NaN.
 */
public inline fun ArrayList<Float>.f(): Double {
    return average()
}

/**
 * Searches indices 0 until toIndex. comparison must return zero for the target, a negative value
 * for elements before it and a positive value for elements after it. A miss returns -(insertion
 * point) - 1.
 */
public inline fun List<Any?>.g(toIndex: Int, noinline comparison: (Any?) -> Int): Int {
    return binarySearch(
        fromIndex = 0,
        toIndex = toIndex,
        comparison = comparison,
    )
}

/**
 * Null counts as smaller than any value, so the list must be sorted with nulls first.
 */
public inline fun List<Comparable<Any?>>.h(element: Comparable<Any?>?): Int {
    return binarySearch(
        element = element,
        fromIndex = 0,
        toIndex = size,
    )
}

public inline fun List<Any?>.i(crossinline comparison: (Any?) -> Int): Int {
    return binarySearch(
        fromIndex = 0,
        toIndex = size,
        comparison = { element: Any? -> comparison(element) },
    )
}

/**
 * Uses the size when the receiver is a Collection, otherwise 10.
 */
@PublishedApi
internal inline fun Iterable<Any?>.j(): Int {
    return collectionSizeOrDefault(
        default = 10,
    )
}

/**
 * Counts by iterating, so 1..5 gives 5 and the empty range 5..1 gives 0.
 */
public inline fun IntRange.k(): Int {
    return count()
}

/**
 * Returns a new list without the last element; an empty list gives an empty list.
 */
public inline fun List<Any?>.l(): List<Any?> {
    return dropLast(
        n = 1,
    )
}

public inline fun ArrayList<List<Any?>>.m(): List<Any?> {
    return flatten()
}

public inline fun Iterable<Any?>.n(element: BackStackEntry): Int {
    return indexOf(
        element = element,
    )
}

// mask: a set bit gives the matching argument its default value
public inline fun Iterable<Any?>.o(
    buffer: StringBuilder,
    separator: String?,
    prefix: String?,
    noinline transform: ((Any?) -> CharSequence)?,
    mask: Int,
): Appendable {
    // The bit positions are shifted here: 2 restores ", ", 4 an empty prefix, and 64 no transform.
    // There is no limit parameter, so every element is joined.
    return joinTo(
        buffer = buffer,
        separator = if ((mask and 2) != 0) ", " else separator.toString(),
        prefix = if ((mask and 4) != 0) "" else prefix.toString(),
        postfix = "",
        limit = -1,
        truncated = "...",
        transform = if ((mask and 64) != 0) null else transform,
    )
}

// mask: a set bit gives the matching argument its default value
public inline fun Iterable<Any?>.p(
    separator: String?,
    prefix: String?,
    postfix: String?,
    noinline transform: ((Any?) -> CharSequence)?,
    mask: Int,
): String {
    // Bit 1 restores ", ", bit 2 an empty prefix, bit 4 an empty postfix, and bit 32 no transform.
    // There is no limit parameter, so every element is joined.
    return joinToString(
        separator = if ((mask and 1) != 0) ", " else separator.toString(),
        prefix = if ((mask and 2) != 0) "" else prefix.toString(),
        postfix = if ((mask and 4) != 0) "" else postfix.toString(),
        limit = -1,
        truncated = "...",
        transform = if ((mask and 32) != 0) null else transform,
    )
}

/**
 * Walks the whole set to reach the last-inserted element, and throws when the set is empty.
 */
public inline fun LinkedHashSet<Any?>.q(): Any? {
    return last()
}

/**
 * Returns null when the list is empty; among elements the comparator ranks equal, the first one
 * found is kept.
 */
@SinceKotlin(version = "1.4")
public inline fun ArrayList<Any?>.r(comparator: PriorityOrderComparator): Any? {
    return maxWithOrNull(comparator = comparator)
}

@SinceKotlin(version = "1.4")
public inline fun ArrayList<Comparable<Any?>>.s(): Comparable<Any?>? {
    return minOrNull()
}

@SinceKotlin(version = "1.4")
public inline fun ArrayList<Any?>.t(comparator: Comparator<Any?>): Any? {
    return minWithOrNull(comparator = comparator)
}

/**
 * Removes only the first element equal to element.
 */
public inline fun Iterable<Any?>.u(element: Function<*>): List<Any?> {
    return minus(
        element = element,
    )
}

/**
 * 'a'..'c' plus 'x'..'y' gives [a, b, c, x, y].
 */
public inline fun CharRange.v(other: CharRange): List<Char> {
    return plus(
        elements = other,
    )
}

/**
 * Throws when the collection is empty, whereas x returns null instead.
 */
@SinceKotlin(version = "1.3")
public inline fun Collection<Any?>.w(random: Random.Default): Any? {
    return random(
        random = random,
    )
}

@SinceKotlin(version = "1.4")
public inline fun Collection<Any?>.x(random: Random.Default): Any? {
    return randomOrNull(
        random = random,
    )
}

@IgnorableReturnValue
public inline fun MutableCollection<Any?>.y(elements: Iterable<Any?>): Unit {
    removeAll(elements = elements)
}

@IgnorableReturnValue
public inline fun MutableCollection<Any?>.z(elements: Sequence<Any?>): Unit {
    removeAll(elements = elements)
}
