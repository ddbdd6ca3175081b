/*
 * Models the outcome of an export: success with the output image path, an error with a code and
 * message, or cancellation.
 */
package com.renvozo.picchi.foundation.debug.dokit

sealed interface ExportResult {
    data class ExportSuccess(val outputImagePath: String) : ExportResult {
        override fun toString(): String = "Success(outputImagePath=$outputImagePath)"
    }

    data class ExportError(val code: Int, val message: String) : ExportResult {
        override fun toString(): String = "Error(code=$code, message=$message)"
    }

    data object ExportCancel : ExportResult {
        override fun toString(): String = "Cancel"
    }
}
