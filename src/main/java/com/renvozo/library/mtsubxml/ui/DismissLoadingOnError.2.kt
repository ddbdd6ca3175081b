/*
 * Passes the activity and throwable straight to
 * LanveBexMixedMemberActivity.dismissLoadingWithError, adding no handling of its own.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity

private suspend fun dismissLoadingOnError(activity: FragmentActivity, t: Throwable): Unit {
    LanveBexMixedMemberActivity.dismissLoadingWithError(activity, t)
}
