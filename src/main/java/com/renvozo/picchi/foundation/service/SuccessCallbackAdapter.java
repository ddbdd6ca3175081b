/*
 * Turns a two-argument result into one Boolean for a single-argument callback.
 */
package com.renvozo.picchi.foundation.service;

import com.renvozo.library.talnenix.bean.ErrorData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SuccessCallbackAdapter implements Function2<Boolean, ErrorData, Unit> {

        public final Function1<Boolean, Unit> callback;

        public SuccessCallbackAdapter(Function1<Boolean, Unit> callback) {
            this.callback = callback;
        }

        @Override
        public Unit invoke(Boolean isSuccess, ErrorData errorData) {
            // Success needs isSuccess true and no error; for example, true with an ErrorData gives
            // false. isSuccess is unboxed here, so null throws NullPointerException.
            boolean success = isSuccess && errorData == null;
            this.callback.invoke(success);
            return Unit.INSTANCE;
        }
    }
