/*
 * One menu entry with type, name key, icon name and access level, Free unless set.
 */
package app.pridara

import com.renvozo.picchi.business.main.native_.menu.AldeDexMenuAccess

data class AldeDexMenuItem(
    val type: String,
    val name: String,
    val icon: String,
    val access: AldeDexMenuAccess = AldeDexMenuAccess.Free
)
