package androidx.compose.ui.graphics;

import android.telephony.CellSignalStrengthCdma;
import android.telephony.SignalStrength;

import java.util.List;

public final class f_2 {
    /**
     * Returns only CDMA entries, and the list is empty when none are reported.
     */
    public static List b(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthCdma.class);
    }
}
