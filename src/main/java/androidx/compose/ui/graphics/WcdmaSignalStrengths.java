/*
 * Returns only the WCDMA entries from a SignalStrength's per-cell signal list, as a raw List.
 */
package androidx.compose.ui.graphics;

import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import java.util.List;

public final class WcdmaSignalStrengths {
    public static List wcdmaSignalStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthWcdma.class);
    }
}
