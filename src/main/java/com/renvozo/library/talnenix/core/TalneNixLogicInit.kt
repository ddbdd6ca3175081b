/*
 * Sets up the platform objects for the chosen channel, then restores a cached redeem-code prefix
 * into RuntimeInfo. After a five-second pause it asks the server for a fresh prefix, but only when
 * the app is visible and the options ask for it. The DEFAULT and GOOGLE channels fill
 * mPlatformSub, while ALL fills mOwnSub and mGPlaySub instead.
 */
package com.renvozo.library.talnenix.core

import android.content.Context
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.GetRedeemPrefixData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.exception.UndefinedChannelException
import com.renvozo.library.talnenix.core.gson.GsonUtils
import com.renvozo.library.talnenix.core.utils.EnvUtils
import com.renvozo.library.talnenix.core.utils.SPUtils
import com.renvozo.mtsubown.MTOwnSubLogic
import kotlinx.coroutines.delay

/** 初始化阶段：创建具体平台实现，并预热兑换码缓存。 */
internal suspend fun TalneNixLogic.initSubLogic(
    channel: TalneNixAppOptions.Channel,
    context: Context,
    options: TalneNixAppOptions,
) {
    try {
        when (channel) {
            TalneNixAppOptions.Channel.DEFAULT -> {
                mPlatformSub = MTOwnSubLogic::class.java.newInstance() as TalneNixPlatform
                mPlatformSub?.initPlatform(context, options.apiEnvironment)
            }

            TalneNixAppOptions.Channel.ALL -> {
                mOwnSub = MTOwnSubLogic::class.java.newInstance() as TalneNixPlatform
                TalneNixLogic.mOwnSub?.initPlatform(context, options.apiEnvironment)
                // The Google Play class is loaded by name; if it is absent, ClassNotFoundException
                // escapes, because only NullPointerException is caught below.
                mGPlaySub =
                    Class.forName("com.renvozo.mtgplaysub.MTGPlaySubLogic").newInstance() as TalneNixPlatform
                TalneNixLogic.mGPlaySub?.initPlatform(context, options.apiEnvironment)
            }

            TalneNixAppOptions.Channel.GOOGLE -> {
                mPlatformSub =
                    Class.forName("com.renvozo.mtgplaysub.MTGPlaySubLogic").newInstance() as TalneNixPlatform
                mPlatformSub?.initPlatform(context, options.apiEnvironment)
            }
        }
    } catch (e: NullPointerException) {
        // a null channel makes the when throw NullPointerException
        throw UndefinedChannelException("")
    }

    // Load offlined redeemCode-prefix from local.
    if (SPUtils.getRedeemPrefix(context).isNotEmpty()) {
        // Reads back the JSON that TalneNixLogicGetRedeemPrefixCallback stored, so a prefix is
        // usable before any network call.
        RuntimeInfo.setRedeemCode(
            GsonUtils.safeParse(
                SPUtils.getRedeemPrefix(context),
                GetRedeemPrefixData::class.java,
            ),
        )
    }

    // wait for 5s
    delay(5000)

    // When the function returns here, the cached prefix restored above stays current.
    if (!EnvUtils.appVisibleByTeemoBase || !options.isGetRedeemPrefix) {
        return
    }
    // Make server request for latest redeem-prefix.
    TalneNixLogic.getRedeemPrefixNow(options.appId)
}
