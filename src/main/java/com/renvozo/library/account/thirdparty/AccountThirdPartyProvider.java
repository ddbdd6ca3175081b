/*
 * Base for one platform's authorization: subclasses name their platform and run authorize,
 * reporting through the callback. The result and destroy hooks do nothing by default.
 */
package com.renvozo.library.account.thirdparty;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.bean.AccountSdkPlatform;

public abstract class AccountThirdPartyProvider {

    public abstract AccountSdkPlatform getPlatform();

    public abstract void authorize(FragmentActivity activity, AccountThirdPartyRequest request, AccountThirdPartyCallback callback);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy(Activity activity) {
    }
}
