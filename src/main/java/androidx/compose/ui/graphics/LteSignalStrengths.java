/*
 * Returns only the LTE entries from a SignalStrength's per-cell signal list, as a raw List.
 */
package androidx.compose.ui.graphics;

import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;

import java.util.List;

public final class LteSignalStrengths {
    public static List lteSignalStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class);
    }
}
