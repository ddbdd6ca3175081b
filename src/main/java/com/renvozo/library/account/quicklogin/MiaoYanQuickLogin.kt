/*
 * Drives the FlyVerify SDK for one mobile operator to fetch a masked security phone and later a
 * login token. prepareToGetSecurityPhone initialises the SDK once, filters out repeat or unneeded
 * calls, then runs preVerify off the main thread. preVerify stores the phone on success and
 * retries up to two more times on failure, recording statistics either way. getToken runs
 * pre-verification again, checks that the phone is still the stored one, then calls verify and
 * hands the op token and token to the caller as a MiaoYanToken. The inherited securityPhone and
 * lastRequestTime link these steps, and the callbacks reset lastRequestTime.
 */
package com.renvozo.library.account.quicklogin

import android.content.Context
import android.text.TextUtils
import cn.fly.FlySDK
import cn.fly.verify.FlyVerify
import cn.fly.verify.common.callback.OperationCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.PreVerifyResult
import cn.fly.verify.pure.entity.VerifyResult
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.AccountSdkLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MiaoYanQuickLogin(val mobileOperator: MobileOperator) : QuickLogin("MYQuickLogin") {
    /**
     * Written on the calling thread and read in the SDK callback to measure fetch duration. Only
     * the success path uses it.
     */
    @Volatile
    private var prepareStartTime: Long = 0L

    @Synchronized
    private fun init(context: Context) {
        // Guarded by the inherited initialized flag under @Synchronized, so policy consent and the
        // 8000 ms pre-verify timeout are set only once.
        if (!initialized) {
            FlySDK.submitPolicyGrantResult(true)
            FlyVerify.setPreVerifyTimeout(8000)
            initialized = true
        }
    }

    private fun preVerify(retryCount: Int, networkType: Int, from: Int, context: Context) {
        FlyVerify.preVerify(object : OperationCallback<PreVerifyResult>() {
            override fun onFailure(e: VerifyException) {
                // A value of -1 ends the 10-second repeat guard in prepareToGetSecurityPhone, so a
                // new attempt may start right away.
                lastRequestTime = -1L
                AccountSdkLog.w("MYQuickLogin preVerify $e")
                prefetchNumberStatics(
                    eventId = null,
                    eventType = null,
                    isSuccess = false,
                    errorCode = e.code,
                    errorMsg = e.toString(),
                    mobileOperator = mobileOperator,
                    prefetchTime = retryCount + 1,
                    networkType = networkType,
                    scene = from
                )
                // retryCount begins at the caller's value. For example, 0 fails and requests retry
                // 1, then 1 fails and requests retry 2. Failure of retry 2 stops retrying, sets
                // the network monitor flag and sends the extra failure event. prefetchTime reports
                // the attempt as retryCount + 1.
                if (retryCount < 2) {
                    postRetryMessage(context, from, retryCount + 1)
                } else {
                    QuickLoginNetworkMonitor.isMonitorOpen = true
                    AccountStatisApi.requestStaticsPreLogin(
                        "C10A3L1S8",
                        from,
                        e.code,
                        MobileOperator.getStaticsOperatorName(mobileOperator),
                        networkType.toString(),
                        e.toString()
                    )
                }
                // Sent on every failed attempt, including attempts that will be retried.
                AccountStatisApi.requestStaticsPreLogin(
                    "C10A3L1S7",
                    from,
                    e.code,
                    MobileOperator.getStaticsOperatorName(mobileOperator),
                    networkType.toString(),
                    e.toString()
                )
            }

            override fun onComplete(data: PreVerifyResult) {
                lastRequestTime = -1L
                // The SDK operator is lowercased but operatorName is compared as is. A mismatch
                // stores no phone and records no success, although lastRequestTime was already
                // reset.
                if (mobileOperator.operatorName == data.getOperator().lowercase()) {
                    val fetchTime = System.currentTimeMillis() - prepareStartTime
                    AccountSdkLog.d("prepareToGetSecurityPhone fetchTime = $fetchTime")
                    // A null phone becomes empty, which lets a later prepare call try again.
                    securityPhone = data.securityPhone ?: ""
                    prefetchNumberStatics(
                        eventId = null,
                        eventType = null,
                        isSuccess = true,
                        errorCode = 0,
                        errorMsg = null,
                        mobileOperator = mobileOperator,
                        prefetchTime = retryCount + 1,
                        networkType = networkType,
                        scene = from,
                        duration = fetchTime
                    )
                    AccountStatisApi.requestStaticsPreLogin(
                        "C10A3L1S6",
                        from,
                        0,
                        MobileOperator.getStaticsOperatorName(mobileOperator),
                        networkType.toString(),
                        null
                    )
                    // Cleared only after a matching success, which undoes the flag set after the
                    // final failed retry.
                    QuickLoginNetworkMonitor.isMonitorOpen = false
                }
                AccountSdkLog.d("MYQuickLogin preVerify ${data.getOperator()}")
            }
        }, true)
    }

    override fun prepareToGetSecurityPhone(context: Context, from: Int, retryCount: Int) {
        init(context)
        // A phone already fetched makes further fetching unnecessary. clearSecurityPhone reopens
        // this path.
        if (!TextUtils.isEmpty(securityPhone)) {
            if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d("$tag#prepareToGetSecurityPhone() refused! <securityPhone is not null>")
            }
            return
        }
        // Drops calls made within 10000 ms of a request still marked pending. For example, a
        // request at t blocks a call at t+4 s. A call at t+11 s proceeds even if the first has not
        // finished, and a finished request (-1) never blocks.
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < 10000) {
            AccountSdkLog.d("$tag#prepareToGetSecurityPhone() repeat request...")
            return
        }
        if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("$tag#prepareToGetSecurityPhone() doing...")
        }
        // Both timestamps are set before the coroutine starts, so a call arriving while the 300 ms
        // delay runs is already caught by the repeat guard.
        prepareStartTime = System.currentTimeMillis()
        lastRequestTime = System.currentTimeMillis()
        val networkType = QuickLoginNetworkMonitor.getNetworkType(context)
        // Runs on an IO coroutine so the optional first-launch delay does not block the caller.
        // Exceptions are only logged, which leaves lastRequestTime set until the 10 s window
        // passes.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val delayCall = AccountSdkConfig.getMobFirstLaunch()
                if (delayCall) {
                    delay(300L)
                }
                AccountSdkLog.d("MYQuickLogin delay preVerify : ${delayCall}")
                preVerify(retryCount, networkType, from, context)
            } catch (e: Exception) {
                AccountSdkLog.w("MYQuickLogin preVerify failed: ${e}")
            }
        }
    }

    override fun getToken(
        context: Context,
        callback: OnTokenCallback<BaseToken>,
        screenType: String?,
        screenName: ScreenName
    ) {
        // Event codes depend only on whether the screen is QUICK. end is sent when the call
        // starts, and begin is sent on each failure.
        val begin: String
        val end: String
        if (screenName == ScreenName.QUICK) {
            begin = "C10A3L1S9"
            end = "C10A3L1S10"
        } else {
            begin = "C13A3L1S9"
            end = "C13A3L1S10"
        }
        val networkType = QuickLoginNetworkMonitor.getNetworkType(context)
        AccountStatisApi.requestStaticsPreLogin(
            end,
            -1,
            0,
            MobileOperator.getStaticsOperatorName(mobileOperator),
            networkType.toString(),
            null
        )
        FlyVerify.preVerify(object : OperationCallback<PreVerifyResult>() {
            override fun onFailure(e: VerifyException) {
                AccountSdkLog.d("MYQuickLogin getToken preVerify $e")
                fetchTokenStatics(
                    screenType = screenType ?: "",
                    screenName = screenName,
                    isSuccess = false,
                    errorCode = e.code,
                    errorMsg = e.toString(),
                    mobileOperator = mobileOperator,
                    networkType = networkType
                )
                callback.onFailed(mobileOperator)
                AccountStatisApi.requestStaticsPreLogin(
                    begin,
                    -1,
                    e.code,
                    MobileOperator.getStaticsOperatorName(mobileOperator),
                    networkType.toString(),
                    e.toString()
                )
            }

            override fun onComplete(preVerifyData: PreVerifyResult) {
                AccountSdkLog.d("MYQuickLogin getToken preVerify onComplete")
                // Pre-verifying again confirms that the SIM still yields the phone shown to the
                // user. A different number fails with code -2 instead of producing a token for
                // another number.
                if (securityPhone == preVerifyData.securityPhone) {
                    FlyVerify.verify(object : OperationCallback<VerifyResult>() {
                        override fun onFailure(e: VerifyException) {
                            AccountSdkLog.d("MYQuickLogin verify $e")
                            fetchTokenStatics(
                                screenType = screenType ?: "",
                                screenName = screenName,
                                isSuccess = false,
                                errorCode = e.code,
                                errorMsg = e.toString(),
                                mobileOperator = mobileOperator,
                                networkType = networkType
                            )
                            callback.onFailed(mobileOperator)
                            AccountStatisApi.requestStaticsPreLogin(
                                begin,
                                -1,
                                e.code,
                                MobileOperator.getStaticsOperatorName(mobileOperator),
                                networkType.toString(),
                                e.toString()
                            )
                        }

                        override fun onComplete(verifyData: VerifyResult) {
                            AccountSdkLog.d("MYQuickLogin verify onComplete")
                            // Checked a second time, because the phone could change between
                            // pre-verification and verification.
                            if (securityPhone == verifyData.securityPhone) {
                                val accessCode: String = verifyData.getOpToken()
                                val token: String = verifyData.getToken()
                                // The SDK's op token becomes accessCode, and its token becomes the
                                // external token in MiaoYanToken.
                                callback.onComplete(
                                    mobileOperator,
                                    MiaoYanToken(accessCode, token, mobileOperator)
                                )
                                fetchTokenStatics(
                                    screenType = screenType ?: "",
                                    screenName = screenName,
                                    isSuccess = true,
                                    errorCode = 0,
                                    errorMsg = null,
                                    mobileOperator = mobileOperator,
                                    networkType = networkType
                                )
                            } else {
                                // Calls the verify callback's own onFailure, so a mismatch reports
                                // failure, statistics and the begin event just like an SDK error.
                                onFailure(VerifyException(-2, "securityPhone has changed!"))
                            }
                        }
                    })
                } else {
                    // Calls the pre-verify callback's onFailure with the same -2 code.
                    onFailure(VerifyException(-2, "securityPhone has changed!"))
                }
            }
        }, true)
    }

    override val isSupported: Boolean
        get() = when (mobileOperator) {
            MobileOperator.CMCC -> AccountSdkConfig.getMiaoYanSupport()
            MobileOperator.CTCC -> AccountSdkConfig.getMiaoYanSupport()
            MobileOperator.CUCC -> AccountSdkConfig.getMiaoYanSupport()
            else -> false
        }

    override fun clearSecurityPhone() {
        // Empty is the state prepareToGetSecurityPhone treats as not yet fetched.
        securityPhone = ""
    }
}
