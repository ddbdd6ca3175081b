/*
 * Carries whether a selection check passes, plus an optional toast message.
 */
package app.album.model

data class AlbumInterceptResult(val shouldContinue: Boolean, val toastMessage: String?)
