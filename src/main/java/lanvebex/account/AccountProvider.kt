/*
 * Holds the process-wide AccountService and creates an AccountServiceImpl lazily when none has
 * been set. On first access, the init block registers a provider lambda with DukpayAccount. Each
 * time that lambda runs, it reads login state and uid through getInstance.
 */
package lanvebex.account

import com.renvozo.library.talnenix.core.utils.DukpayAccount

object AccountProvider {
    @Volatile
    private var instance: AccountService? = null

    init {
        DukpayAccount.provider = {
            val account = getInstance()
            DukpayAccount.State(account.isLoggedIn(), account.getUid())
        }
    }

    /** The account service in use; the paywall SDK's init (TalneNixXmlLauncher) sets it. */
    @JvmStatic
    var service: AccountService?
        get() = instance
        set(value) {
            instance = value
        }

    @JvmStatic
    fun getInstance(): AccountService {
        if (instance == null) {
            instance = AccountServiceImpl()
        }
        return instance!!
    }
}
