/*
 * Groups the callback types that hand results back to callers, one for each result shape: nothing,
 * primitives, strings, collections, bitmaps, errors, step info and filter models. Each nested
 * interface has exactly one abstract method, so a caller can pass a lambda or a method reference
 * wherever one is expected.
 */
package com.renvozo.mtimagekit.listener;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.MTIKStepInfo;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.teethFilter.MTIKTeethFilter;
import com.renvozo.mtimagekit.param.MTIKError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds no state or methods of its own. It only gives a namespace to the interfaces, which are
 * implicitly static as members of a class.
 */
public class MTIKComplete {

    /**
     * Has the same shape as completeWithVoid but is a distinct type, so an object built for one
     * cannot be passed where the other is expected.
     */
    public interface onFEInitialize {
        void complete();
    }

    public interface onFESharedProcess {
        void complete(MTIKManager manager, Context context);
    }

    /**
     * Uses raw ArrayList and HashMap, so element types go unchecked and implementers must cast
     * what they read.
     */
    public interface completeWithArrayList {
        void complete(ArrayList array);
    }

    public interface completeWithHashMap {
        void complete(HashMap array);
    }

    @Keep
    public interface completeWithString {
        void complete(String string);
    }

    @Keep
    public interface completeWithInt {
        void complete(int int_data);
    }

    @Keep
    public interface completeWithFloat {
        void complete(float float_data);
    }

    @Keep
    public interface completeWithVoid {
        void complete();
    }

    /**
     * The parameter is a boxed Boolean, so unlike completeWithInt it can be null, and unboxing a
     * null throws NullPointerException.
     */
    @Keep
    public interface completeWithBoolean {
        void complete(Boolean bool);
    }

    @Keep
    public interface completeWithFloatArray {
        void complete(float[] floatArray);
    }

    @Keep
    public interface completeWithIntAndString {
        void complete(int int_data, String string);
    }

    @Keep
    public interface completeWith<T> {
        void complete(T callback);
    }

    public interface completeWithBitmap {
        void complete(Bitmap bitmap);
    }

    public interface completeWithError {
        void complete(MTIKError mtError);
    }

    public interface completeWithBitmapAndTag {
        void complete(Bitmap bitmap, String tag);
    }

    public interface completeWithNativeBitmap {
        void complete(NativeBitmap nativeBitmap);
    }

    public interface completeWithIntAndImage {
        void complete(int int_data, Bitmap image);
    }

    public interface completeWithResult {
        void complete(Boolean bool, Vector<MTIKFilterDataModel> result);
    }

    public interface completeWithStepInfo {
        void complete(MTIKStepInfo stepInfo);
    }

    public interface completeWithStepFilterInfo {
        void complete(MTIKStepInfo stepInfo, MTIKFilter filter);
    }


    @Keep
    public interface completeWithTidyTeethMode{
        void complete(MTIKTeethFilter.MTIKTeethBeautyMode mode);
    }
}
