/*
 * Inline wrappers over standard array functions for joining to text, appending, sorting, binary
 * search, copying, slicing, filling and reading the first element, most fixing or reordering
 * arguments. Several take an Int mask whose set bits swap arguments for their defaults. The bit
 * for each argument varies by function: for example, 8 means limit in B but endIndex in r, s and
 * t. Copy and fill calls change the destination in place, and nothing keeps state between calls.
 */
@file:JvmName("ArraysKt")
@file:JvmMultifileClass

package kotlin.collections

import java.io.IOException

import kotlinx.coroutines.internal.x_2

/**
 * Appends the elements to builder between angle brackets with the default ", " separator, so
 * arrayOf(1, 2) adds "<1, 2>".
 */
public inline fun <T> Array<out T>.A(builder: StringBuilder, noinline transform: ((T) -> CharSequence)?): Unit {
    joinTo(
        buffer = builder,
        prefix = "<",
        postfix = ">",
        transform = transform,
    )
}

// mask: a set bit gives the matching argument its default value
@Throws(IOException::class)
public inline fun ByteArray.B(
    separator: String?,
    prefix: String?,
    postfix: String?,
    limit: Int,
    noinline transform: ((Byte) -> CharSequence)?,
    mask: Int,
): String {
    // Bit 1 gives ", ", bits 2 and 4 give an empty prefix and postfix, bit 8 removes the limit and
    // bit 32 drops the transform. When a bit is clear, the String? goes through toString(), so a
    // null value is written as the text null. Bytes [1, 2, 3] with ",", "[", "]", limit 2 and mask
    // 0 give "[1,2,...]".
    return joinToString(
        separator = if ((mask and 1) != 0) ", " else separator.toString(),
        prefix = if ((mask and 2) != 0) "" else prefix.toString(),
        postfix = if ((mask and 4) != 0) "" else postfix.toString(),
        limit = if ((mask and 8) != 0) -1 else limit,
        truncated = "...",
        transform = if ((mask and 32) != 0) null else transform,
    )
}

/**
 * Joins with a bare comma, so [1, 2, 3] gives "1,2,3" and an empty array gives "".
 */
@Throws(IOException::class)
public inline fun IntArray.C(): String {
    return joinToString(
        separator = ",",
    )
}

// mask: a set bit gives the matching argument its default value
public inline fun Array<*>.D(
    separator: String?,
    prefix: String?,
    postfix: String?,
    noinline transform: ((Any?) -> CharSequence)?,
    mask: Int,
): String {
    // Bit 1 restores the ", " separator, bit 2 an empty prefix, bit 4 an empty postfix, and bit 32
    // no transform. There is no limit parameter, so every element is joined.
    return joinToString(
        separator = if ((mask and 1) != 0) ", " else separator.toString(),
        prefix = if ((mask and 2) != 0) "" else prefix.toString(),
        postfix = if ((mask and 4) != 0) "" else postfix.toString(),
        limit = -1,
        truncated = "...",
        transform = if ((mask and 32) != 0) null else transform,
    )
}

// the set is appended as a single element
public inline fun E(set: Set<*>, elements: Array<Any?>): Array<Any?> {
    // Returns a new array one element longer, so [a, b] becomes [a, b, set]; elements itself is
    // left unchanged.
    return elements.plus(
        element = set,
    )
}

/**
 * Sorts only indices 0 until toIndex in place, so [3, 1, 2, 0] with toIndex 3 becomes [1, 2, 3,
 * 0]; a toIndex above size throws.
 */
public inline fun F(toIndex: Int, array: IntArray): Unit {
    array.sort(
        fromIndex = 0,
        toIndex = toIndex,
    )
}

/**
 * Returns a new list and leaves the array untouched; elements the comparator treats as equal keep
 * their order.
 */
public inline fun <T> Array<out T>.G(comparator: Comparator<in T>): List<T> {
    return sortedWith(
        comparator = comparator,
    )
}

/**
 * The array must already be sorted ascending. A miss returns -(insertion point) - 1, so searching
 * 4f in [1f, 3f, 5f] gives -3.
 */
public inline fun FloatArray.j(element: Float): Int {
    return binarySearch(
        element = element,
        fromIndex = 0,
        toIndex = size,
    )
}

/**
 * Copies source[startIndex until endIndex] into destination from destinationOffset on. With source
 * [1, 2, 3, 4], startIndex 1, endIndex 3 and offset 0, destination[0] and destination[1] become 2
 * and 3. A range outside either array throws.
 */
@IgnorableReturnValue
@SinceKotlin(version = "1.3")
public inline fun k(
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
    source: IntArray,
    destination: IntArray,
): Unit {
    source.copyInto(
        destination = destination,
        destinationOffset = destinationOffset,
        startIndex = startIndex,
        endIndex = endIndex,
    )
}

/**
 * Same copy for char arrays, with the receiver as the source.
 */
@IgnorableReturnValue
@SinceKotlin(version = "1.3")
public inline fun CharArray.l(
    destination: CharArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
): Unit {
    copyInto(
        destination = destination,
        destinationOffset = destinationOffset,
        startIndex = startIndex,
        endIndex = endIndex,
    )
}

@IgnorableReturnValue
@SinceKotlin(version = "1.3")
public inline fun FloatArray.m(
    destination: FloatArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
): Unit {
    copyInto(
        destination = destination,
        destinationOffset = destinationOffset,
        startIndex = startIndex,
        endIndex = endIndex,
    )
}

/**
 * Long counterpart with the same bounds rules.
 */
@IgnorableReturnValue
@SinceKotlin(version = "1.3")
public inline fun LongArray.n(
    destination: LongArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
): Unit {
    copyInto(
        destination = destination,
        destinationOffset = destinationOffset,
        startIndex = startIndex,
        endIndex = endIndex,
    )
}

@IgnorableReturnValue
@SinceKotlin(version = "1.3")
public inline fun ShortArray.o(
    destination: ShortArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
): Unit {
    copyInto(
        destination = destination,
        destinationOffset = destinationOffset,
        startIndex = startIndex,
        endIndex = endIndex,
    )
}

/**
 * Copies the slice to the start of destination.
 */
public inline fun ByteArray.p(
    startIndex: Int,
    endIndex: Int,
    destination: ByteArray,
): Unit {
    copyInto(
        destination = destination,
        destinationOffset = 0,
        startIndex = startIndex,
        endIndex = endIndex,
    )
}

/**
 * Copies the whole array, so destinationOffset + size must fit within destination.
 */
public inline fun LongArray.q(destination: LongArray, destinationOffset: Int): Unit {
    copyInto(
        destination = destination,
        destinationOffset = destinationOffset,
    )
}

// mask: a set bit gives the matching argument its default value
public inline fun FloatArray.r(destination: FloatArray, endIndex: Int, mask: Int): FloatArray {
    // Bit 8 copies through size; writing always starts at destination index 0, and destination is
    // returned.
    return copyInto(
        destination = destination,
        startIndex = 0,
        endIndex = if ((mask and 8) != 0) size else endIndex,
    )
}

// mask: a set bit gives the matching argument its default value
public inline fun s(
    destinationOffset: Int,
    endIndex: Int,
    mask: Int,
    source: IntArray,
    destination: IntArray,
): IntArray {
    // Bit 2 starts writing at index 0 and bit 8 copies through source.size, so mask 10 copies all
    // of source to the front of destination.
    return source.copyInto(
        destination = destination,
        destinationOffset = if ((mask and 2) != 0) 0 else destinationOffset,
        startIndex = 0,
        endIndex = if ((mask and 8) != 0) source.size else endIndex,
    )
}

// mask: a set bit gives the matching argument its default value
public inline fun <T> Array<out T>.t(
    destination: Array<T>,
    endIndex: Int,
    mask: Int,
): Array<T> {
    return copyInto(
        destination = destination,
        destinationOffset = 0,
        startIndex = 0,
        endIndex = if ((mask and 8) != 0) size else endIndex,
    )
}

/**
 * Never pads: a newSize above size, or below zero, throws.
 */
@PublishedApi
@SinceKotlin(version = "1.3")
internal inline fun u(newSize: Int, array: FloatArray): FloatArray {
    return array.copyOfRange(
        fromIndex = 0,
        toIndex = newSize,
    )
}

/**
 * Every slot in the range receives the same element reference.
 */
public inline fun Array<Any?>.v(element: Any?, fromIndex: Int, toIndex: Int): Unit {
    fill(
        element = element,
        fromIndex = fromIndex,
        toIndex = toIndex,
    )
}

// mask: a set bit gives the matching argument its default value
public inline fun IntArray.w(element: Int, toIndex: Int, mask: Int): Unit {
    // Bit 4 fills through size; otherwise, with size 5 and toIndex 2, only [0] and [1] are set.
    fill(
        element = element,
        fromIndex = 0,
        toIndex = if ((mask and 4) != 0) size else toIndex,
    )
}

public inline fun LongArray.x(element: Long): Unit {
    fill(
        element = element,
        fromIndex = 0,
        toIndex = size,
    )
}

public inline fun Array<Any?>.y(newValue: x_2): Unit {
    fill(
        element = newValue,
        fromIndex = 0,
        toIndex = size,
    )
}

/**
 * Returns null for an empty array.
 */
public inline fun IntArray.z(): Int? {
    return getOrNull(
        index = 0,
    )
}
