/*
 * Media kind held as bit flags, compared and hashed by its flags alone.
 */
package com.renvozo.picchi.businessv2.album

class MediaType(val flags: Int) {
    /**
     * E.g. flags 0b011 includes IMAGE (0b011 and 0b001 gives 0b001), but IMAGE does not include
     * 0b011.
     */
    fun includes(type: MediaType): Boolean = (flags and type.flags) == type.flags

    override fun equals(other: Any?): Boolean {
        return other is MediaType && flags == other.flags
    }

    override fun hashCode(): Int = flags

    companion object {
        @JvmField
        val IMAGE = MediaType(0b001)

        @JvmField
        val LIVE_PHOTO = MediaType(0b010)
    }
}
