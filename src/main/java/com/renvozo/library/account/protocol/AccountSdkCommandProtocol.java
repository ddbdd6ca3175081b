package com.renvozo.library.account.protocol;

import android.text.TextUtils;

import java.util.function.Supplier;

/**
 * The account JS commands (mtcommand://HOST?handler=...) of the account H5 pages and the command
 * class that handles each. Hosts are "account" + the command's name (as the commands log them:
 * accountLogout, accountOpenSwitchAccountList), matched without case. A command's processor is
 * made on first use and kept until clearCallBack (the web-view fragment's onDestroy), since it
 * holds the page as its IDealCallback.
 */
public enum AccountSdkCommandProtocol {
    LOGIN("accountLogin", AccountSdkJsFunLogin::new),
    LOGIN_AUTH("accountLoginAuth", AccountSdkJsFunLoginAuth::new),
    LOGIN_CONNECTED("accountLoginConnected", AccountSdkJsFunLoginConnected::new),
    LOGOUT("accountLogout", AccountSdkJsFunLogout::new),
    LOCAL_STORAGE_SET("accountLocalStorageSet", AccountSdkJsFunLocalstorageset::new),
    BIND_PHONE("accountBindPhone", AccountSdkJsFunBindPhone::new),
    CHANGE_PHONE("accountChangePhone", AccountSdkJsFunChangePhone::new),
    UNBIND_PHONE("accountUnbindPhone", AccountSdkJsFunUnbindPhone::new),
    OPEN_ALI_CERT("accountOpenAliCert", AccountSdkJsFunOpenAliCert::new),
    THIRD_PARTY_UNBIND("accountThirdPartyAccountUnbind", AccountSdkThirdPartyAccountUnbind::new),
    SWITCH_ACCOUNT("accountOpenSwitchAccountList", AccountSdkSwitchAccount::new),
    REAL_PERSON_AUTH("accountRealPersonAuth", AccountRealPersonAuth::new),
    REQUEST_PERMISSION("accountRequestPermission", AccountRequestPermission::new),
    STATICS("accountStatics", AccountSdkJsStatics::new),
    SELECT_COUNTRY_CODES("accountSelectCountryCodes", AccountSdkJsFunSelectCountryCodes::new),
    SELECT_DATE("accountSelectDate", AccountSdkJsFunSelectDate::new),
    GET_REGISTER_RESPONSE("accountGetRegisterResponse", AccountSdkJsFunGetRegisterResponse::new);

    private final String host;
    private final Supplier<AccountSdkJsFunDeal> factory;
    private AccountSdkJsFunDeal processor;

    AccountSdkCommandProtocol(String host, Supplier<AccountSdkJsFunDeal> factory) {
        this.host = host;
        this.factory = factory;
    }

    public String getHost() {
        return host;
    }

    /** The command of this host, or null when the host is no account command. */
    public static AccountSdkCommandProtocol setHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        for (AccountSdkCommandProtocol protocol : values()) {
            if (protocol.host.equalsIgnoreCase(host)) {
                return protocol;
            }
        }
        return null;
    }

    public synchronized AccountSdkJsFunDeal getSchemeProcessor() {
        if (processor == null) {
            processor = factory.get();
        }
        return processor;
    }

    /** Drops every kept processor, and with it the page it calls back. */
    public static void clearCallBack() {
        for (AccountSdkCommandProtocol protocol : values()) {
            synchronized (protocol) {
                protocol.processor = null;
            }
        }
    }
}
