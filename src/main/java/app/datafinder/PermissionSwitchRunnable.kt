/*
 * Records one permission switch by name in the shared permissionSwitchers map while holding the
 * repository's lock. It then stores the whole map's string form under PERMISSION_SWITCHER, and
 * skips this when there is no storage manager.
 */
package app.datafinder

import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.storage.Persistence

class PermissionSwitchRunnable(
    val instance: ProjectDownloadRepository,
    val type: Switcher,
    val value: Boolean
) : Runnable {

    override fun run() {
        val pro = instance
        val type = type

        val value = value
        synchronized(pro) {
            ProjectDownloadRepository.permissionSwitchers
                .put(type.getName(), value)
        }

        ProjectDownloadRepository.storageManager?.put(
            Persistence.PERMISSION_SWITCHER,
            ProjectDownloadRepository.permissionSwitchers
                .toString()
        )
    }
}
