/*
 * Offers two helpers. One records a boxed boolean property and returns the inspector's property
 * sequence. The other reads an unsigned short from an array and passes it, boxed, to a function.
 */
package androidx.compose.foundation;

import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;

import kotlin.UShort;
import kotlin.UShortArray;
import kotlin.jvm.functions.Function1;

public final class InspectorUtils {
    public static ValueElementSequence setBooleanProperty(boolean value, ValueElementSequence properties, String name, InspectorInfo info) {
        properties.set(name, Boolean.valueOf(value));
        return info.getProperties();
    }

    public static Object invokeWithUShort(short[] array, int index, Function1 function) {
        // An index outside the array throws ArrayIndexOutOfBoundsException before the function
        // runs.
        return function.invoke(UShort.box_impl(UShortArray.get_Mh2AYeg(array, index)));
    }
}
