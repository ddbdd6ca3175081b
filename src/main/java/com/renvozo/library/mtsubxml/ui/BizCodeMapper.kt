/*
 * Maps a visible tab to its category's entrance biz code, which may be null.
 */
package com.renvozo.library.mtsubxml.ui

class BizCodeMapper : (LanveBexVisibleTab) -> String? {
    override fun invoke(tab: LanveBexVisibleTab): String? {
        return tab.category.entrance_biz_code
    }
}
