/*
 * Returns only the CDMA entries from a SignalStrength's per-cell signal list, as a raw List.
 */
package androidx.compose.ui.graphics;

import android.telephony.CellSignalStrengthCdma;
import android.telephony.SignalStrength;

import java.util.List;

public final class CdmaSignalStrengths {
    public static List cdmaSignalStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthCdma.class);
    }
}
