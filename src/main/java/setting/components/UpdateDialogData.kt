/*
 * Title, message and force flag that VersionUpdateDialog reads to build its alert.
 */
package setting.components

data class UpdateDialogData(
    val title: String,
    val message: String,
    val isForceUpdate: Boolean
)
