/*
 * Reports every module load as successful at once: load hands off to
 * SdkConfigInfoStore.dispatchLoadResult, which invokes the callback with true.
 */
package com.renvozo.library.account.open;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;

public final class DefaultDynamicLoader implements AccountDynamicLoader {
    @Override
    public final void load(FragmentActivity activity, String moduleName, Function1 success) {
        SdkConfigInfoStore.dispatchLoadResult(activity, moduleName, success);
    }
}
