/*
 * Forwards a failed request and its exception, together with the owning activity, to
 * LanveBexNonmemberActivity.handleRequestFailure.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity

private suspend fun unlimitedTabRequestFailed(
    owner: FragmentActivity?,
    exception: Throwable
) {
    LanveBexNonmemberActivity.handleRequestFailure(owner, exception)
}
