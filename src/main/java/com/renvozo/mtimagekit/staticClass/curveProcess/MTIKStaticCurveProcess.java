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

    private static native Object nscaleCurveControlPoint(final Object dataArray);

    private static native Object nscaleCurvePoint(final Object dataArray);
}
