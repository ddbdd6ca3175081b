/*
 * Records a CoordinatorLayout's styled attribute data using the caller's default style attribute
 * and a zero default style resource.
 */
package app.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorAttributeSaverSwapped {
    public static void saveAttributesSwapped(CoordinatorLayout layout, Context context, int[] attrs,
                                             AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr) {
        // Mirror of CoordinatorAttributeSaver: here defStyleAttr fills argument five and argument
        // six is fixed at 0.
        layout.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, defStyleAttr, 0);
    }
}
