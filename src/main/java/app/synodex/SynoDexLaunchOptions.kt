package app.synodex

import androidx.fragment.app.FragmentActivity

import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.pay.IAPConstans

/**
 * A null synoDexPlatform selects the PayLauncher path; that path rejects empty financialContent or
 * traceId.
 */
internal data class SynoDexLaunchOptions(
    val activity: FragmentActivity,
    val financialContent: String,
    val payMode: IAPConstans.PayMode,
    val synoDexPlatform: TalneNixConstants.SynoDexPlatform?,
    val tag: String?,
    val traceId: String,
)
