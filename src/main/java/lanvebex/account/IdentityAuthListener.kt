/*
 * Listens for account H5 notice events during identity authentication. Only for the codes 1002,
 * 1003, 1005, 1006 and 1017 does it forward the code and data to the callback and then
 * unsubscribe. Other codes and null codes leave it registered.
 */
package lanvebex.account

import com.renvozo.library.account.event.AccountSdkNoticeEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountEventListener

class IdentityAuthListener(private val callback: AccountUtils.IdentityCallback) : AccountEventListener() {

    override fun onH5NoticeEvent(accountSdkNoticeEvent: AccountSdkNoticeEvent) {
        super.onH5NoticeEvent(accountSdkNoticeEvent)
        accountSdkNoticeEvent.code?.let { code ->
            when (code) {
                "1002", "1003", "1005", "1006", "1017" -> {
                    callback.onResult(accountSdkNoticeEvent.code, accountSdkNoticeEvent.data)
                    MTAccount.subscribe().removeObserver(this)
                }
            }
        }
    }
}
