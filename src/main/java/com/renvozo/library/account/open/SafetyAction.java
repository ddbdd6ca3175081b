package com.renvozo.library.account.open;

/**
 * The action a host asks MTAccount.dispatchSafety to open on the account H5 dispatch page
 * (index.html#/client/dispatch?action=...): getValue() is the page's action name.
 */
public interface SafetyAction {
    String getValue();
}
