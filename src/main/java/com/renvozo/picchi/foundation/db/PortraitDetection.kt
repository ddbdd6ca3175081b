/*
 * Holds one photo's face count and optional face data. Equality, hashing and the text form all use
 * the same three fields, so instances with equal fields are equal and hash alike.
 */
package com.renvozo.picchi.foundation.db

public data class PortraitDetection(
  public open val photo_id: String,
  public open val face_count: Long,
  public open val faces_data: String?,
) {
  public open override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PortraitDetection) return false
    if (photo_id != other.photo_id) return false
    if (face_count != other.face_count) return false
    if (faces_data != other.faces_data) return false
    return true
  }

  public open override fun hashCode(): Int {
    var result = photo_id.hashCode()
    result = 31 * result + face_count.hashCode()
    // A null faces_data adds 0 to the hash, so it can still be combined with the other two fields.
    result = 31 * result + (faces_data?.hashCode() ?: 0)
    return result
  }

  /**
   * The printed name is Portrait_detection rather than the class name. A null faces_data prints as
   * the text null.
   */
  public open override fun toString(): String = buildString {
    append("Portrait_detection").append('(')
    append("photo_id=").append(photo_id)
    append(", ")
    append("face_count=").append(face_count)
    append(", ")
    append("faces_data=").append(faces_data)
    append(')')
  }
}
