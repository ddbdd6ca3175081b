/*
 * Host contract for banner items: bind and unbind items, supply the activity, which may be null,
 * and refresh.
 */
package com.renvozo.library.mtsubxml.ui.banner

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.api.LanveBexBanner

 interface BannerListener {
     fun bindItem(item: LanveBexBanner)
     fun unbindItem(item: LanveBexBanner)
     fun getFragmentHost(): FragmentActivity?
     fun refresh()
 }
