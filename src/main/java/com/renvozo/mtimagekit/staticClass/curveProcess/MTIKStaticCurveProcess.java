// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.staticClass.curveProcess;

import android.graphics.PointF;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.util.List;

public class MTIKStaticCurveProcess extends NativeBaseClass {

    private String TAG = "MTIKStaticCutoutImageProcess";


    /**
     * The native result is cast unchecked. Only the List type is checked at runtime, not the
     * PointF elements, and a null result comes back as null.
     */
    public static List<PointF> scaleCurveControlPoint(final List<PointF> curve_points) {
        return (List<PointF>)nscaleCurveControlPoint(curve_points);
    }

    /**
     * Same unchecked cast, applied to a list of curves.
     */
    public static List<List<PointF>> scaleCurvePoint(final List<List<PointF>> mCurve) {

        return (List<List<PointF>>)nscaleCurvePoint(mCurve);
    }

    private static Object nscaleCurveControlPoint(final Object dataArray) { return null; }

    private static Object nscaleCurvePoint(final Object dataArray) { return null; }
}
