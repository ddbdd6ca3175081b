package com.renvozo.library.account.activity

import android.text.TextUtils
import com.renvozo.library.account.open.MTAccount

/**
 * Fills an [AccountSdkExtra] for a page of the SDK's local H5 module: the page path (with the
 * given query appended) under the local module, or under the dev url when one is set.
 */
object AccountSdkExtraWrapper {

    @JvmStatic
    fun baseLocalWrapper(extra: AccountSdkExtra, url: String?, query: String?) {
        var pageUrl = AccountSdkWebViewActivity.getLocalOrDevUrl(url)
        if (!TextUtils.isEmpty(query)) {
            pageUrl += query
        }
        extra.url = pageUrl
        extra.mIsLocalUrl = true
        extra.mLocalModular = MTAccount.getLocalH5ModuleName()
        extra.mLocalModularAssetsPath = MTAccount.getLocalH5AssetPath()
        extra.mIsInitMTAppClientInfo = true
    }
}
