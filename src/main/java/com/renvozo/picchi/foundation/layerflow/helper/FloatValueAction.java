/*
 * Adapts a float value stream into progress reports: each incoming value is passed to
 * MaterialHelper.reportProgress together with the captured array, target, index and callback, and
 * Unit is returned.
 */
package com.renvozo.picchi.foundation.layerflow.helper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FloatValueAction implements Function1<Float, Unit> {

        /**
         * Stored by reference, so later writes to the array by its owner are seen by each report.
         */
        public final float[] values;
        public final Object target;
        public final int index;
        public final Function1 callback;

        public FloatValueAction(float values[], Object target, int index, Function1 progressCallback) {
            this.values = values;
            this.target = target;
            this.index = index;
            this.callback = progressCallback;
        }

        @Override
        public Unit invoke(Float value) {
            // The captured state is read at each call, not when the action is built.
            MaterialHelper.reportProgress(values, target, index, value, callback);
            return Unit.INSTANCE;
        }
    }
