/*
 * Pairs an input list of photo ids with an output list and compares pairs by value, with element
 * order included.
 */
package com.renvozo.picchi.foundation.db

class SelectPhotoIdsByIds(input_photo_ids: List<String>, output_photo_ids: List<String>) {

    val inputPhotoIds: List<String> = input_photo_ids

    val outputPhotoIds: List<String> = output_photo_ids

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelectPhotoIdsByIds) {
            return false
        }
        val selectPhotoIdsByIds = other
        return inputPhotoIds == selectPhotoIdsByIds.inputPhotoIds && outputPhotoIds == selectPhotoIdsByIds.outputPhotoIds
    }

    override fun hashCode(): Int {
        // Equals 31 times the input hash plus the output hash, so swapping the lists changes the
        // result: hashes 1 and 2 give 33, and swapped they give 63.
        return outputPhotoIds.hashCode() + (inputPhotoIds.hashCode() * 31)
    }

    override fun toString(): String {
        return "SelectPhotoIdsByIds(input_photo_ids=" + inputPhotoIds + ", output_photo_ids=" + outputPhotoIds + ")"
    }
}
