package com.renvozo.library.account.api;

import com.renvozo.library.account.activity.model.AccountCommonModel;
import com.renvozo.library.account.bean.AccountApiResult;
import com.renvozo.library.account.bean.AccountCommonResult;
import com.renvozo.library.account.util.AccountSdkLog;

import app.main.MainApplication;
import retrofit2.Call;

/**
 * Blocking account requests whose answer the caller reads at once (MTAccount's device-credibility
 * checks). They run the call on the calling thread, so they must not be called on the main thread.
 */
public final class AccountCommonApi {

    private AccountCommonApi() {
    }

    /** Logged in: is this device trusted for the signed-in user (client id = credential)? */
    public static AccountCommonResult isDeviceCredibility(String clientId) {
        return execute(new AccountCommonModel(MainApplication.instance).isDeviceCredibility(clientId));
    }

    /** Not logged in: is this device trusted for the phone number (client id, area code, phone)? */
    public static AccountCommonResult isDeviceCredibility(String clientId, String areaCode, String phone) {
        return execute(new AccountCommonModel(MainApplication.instance).isDeviceCredibility(clientId, areaCode, phone));
    }

    private static AccountCommonResult execute(Call<AccountApiResult<Object>> call) {
        try {
            AccountApiResult<Object> result = call.execute().body();
            if (result == null || result.getMeta() == null) {
                return new AccountCommonResult(-1, null);
            }
            return new AccountCommonResult(result.getMeta().getCode(), result.getMeta().getMsg());
        } catch (Exception e) {
            AccountSdkLog.e(e.toString(), e);
            return new AccountCommonResult(-1, e.getMessage());
        }
    }
}
