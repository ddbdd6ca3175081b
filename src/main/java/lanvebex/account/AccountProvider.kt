package lanvebex.account

import com.renvozo.library.talnenix.core.utils.DukpayAccount
import com.renvozo.picchi.foundation.service.DukpayStateSupplier

object AccountProvider {
    @Volatile
    private var instance: AccountService? = null

    /**
     * Runs once, on first access, so the supplier is registered before any service is returned.
     */
    init {
        DukpayAccount.setProvider(DukpayStateSupplier(1))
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
