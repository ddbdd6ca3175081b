/*
 * Holds the outcome of an AIGC metadata operation as a success flag, a path and an optional
 * MetadataAIGC value. Equality and hashing compare all three fields.
 */
package com.renvozo.library.livephoto.aigc

class AigcResult(
    val isSuccess: Boolean,
    val newPath: String?,
    val aigc: MetadataAIGC?
) {
    /**
     * A failed result that keeps only the path, with aigc left null.
     */
    constructor(newPath: String?) : this(false, newPath, null)

    override fun equals(other: Any?): Boolean {
        return this === other || (other is AigcResult
                && isSuccess == other.isSuccess
                && newPath == other.newPath
                && aigc == other.aigc)
    }

    override fun hashCode(): Int {
        var result = isSuccess.hashCode()
        result = 31 * result + (newPath?.hashCode() ?: 0)
        result = 31 * result + (aigc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Every field, the Boolean included, is written inside quotes, and a null field prints as
        // null between quotes.
        return "{\"isSuccess\":\"$isSuccess\", \"newPath\":\"$newPath\", \"aigc\":\"$aigc\"}"
    }
}
