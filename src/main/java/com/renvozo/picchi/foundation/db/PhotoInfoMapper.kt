/*
 * Builds an Asset from seven untyped arguments by casting them in order to String, Int, Int, Long,
 * String, String and Boolean, and a null or wrongly typed argument makes its cast throw.
 */
package com.renvozo.picchi.foundation.db

class PhotoInfoMapper : (Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(rawId: Any?, rawWidth: Any?, rawHeight: Any?, rawFileSize: Any?, rawUrl: Any?, rawRelativePath: Any?, rawIsNotSafe: Any?): Any? {
        val id = rawId as String
        val width = rawWidth as Int
        val height = rawHeight as Int
        val fileSize = rawFileSize as Long
        val url = rawUrl as String
        val relativePath = rawRelativePath as String
        val isNotSafe = rawIsNotSafe as Boolean
        return Asset(id, width, height, fileSize, url, relativePath, isNotSafe)
    }
}
