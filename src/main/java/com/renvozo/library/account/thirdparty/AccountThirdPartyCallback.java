/*
 * Outcome channel for a provider's authorization: success, cancel or error.
 */
package com.renvozo.library.account.thirdparty;

public interface AccountThirdPartyCallback {

    void onSuccess(AccountThirdPartyAuthResult result);

    void onCancel();

    void onError(int errorCode, String errorMessage);
}
