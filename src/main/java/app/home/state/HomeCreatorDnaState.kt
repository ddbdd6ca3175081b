/*
 * Models creator DNA status as four cases, and only Enable carries data: an avatar path.
 */
package app.home.state

sealed class HomeCreatorDnaState {
    data class Enable(val avatarPath: String) : HomeCreatorDnaState()
    data object Fail : HomeCreatorDnaState()
    data object Initial : HomeCreatorDnaState()
    data object None : HomeCreatorDnaState()
}
