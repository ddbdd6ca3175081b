/*
 * Static helpers: a hash mixing a TextStyle's hashCode with two ints, and a map capacity floored
 * at a given minimum.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.TextStyle;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

// Hash computation and map capacity-sizing helpers.
public final class TextFieldMeasureUtils {
  public static int hashWithStyle(int i, int i2, TextStyle textStyle) {
    // Example: style hash 10, i = 3 and i2 = 31 give (10 + 3) * 31 = 403; int overflow wraps
    // silently.
    return (textStyle.hashCode() + i) * i2;
  }

  public static int coerceCapacity(Iterable iterable, int i) {
    return RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.j(iterable)), i);
  }
}
