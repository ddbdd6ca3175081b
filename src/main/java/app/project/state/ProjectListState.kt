/*
 * Models the project list as exactly one of four states; Success pairs the items with the IDs of
 * live-photo projects.
 */
package app.project.state

import androidx.compose.runtime.Immutable
import app.editmessage.ProjectV2

@Immutable
sealed class ProjectListState {
    data object Loading : ProjectListState()

    data object Empty : ProjectListState()

    /**
     * A null message means no error text was given.
     */
    data class Error(
        val message: String? = null
    ) : ProjectListState()

    data class Success(
        val items: List<ProjectV2>,
        val livePhotoProjectIds: Set<String>
    ) : ProjectListState()
}
