package app.lannonex;

import android.os.IInterface;

/**
 * Binder interface of the unused-app-restrictions backport callback.
 */
public interface IUnusedAppRestrictionsCallback extends IInterface {

    /**
     * Replacing '$' with '.' gives the dotted name both sides of the binder must match.
     */
    String DESCRIPTOR =
            "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportCallback"
                    .replace('$', '.');
}
