/*
 * Reports the opposite of the review flag.
 */
package com.renvozo.picchi.foundation.service;

import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper;

import kotlin.jvm.functions.Function0;

public final class InverseFlagSupplier implements Function0<Boolean> {

    public InverseFlagSupplier() {
    }

    @Override
    public final Boolean invoke() {
        // Read at each call, so a change to the flag shows up on the next invoke.
        return !ConfigConvertHelper.inReview;
    }
}
