package androidx.compose.ui.graphics;

import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import java.util.List;

public final class j_2 {
    /**
     * Returns only WCDMA entries, and the list is empty when none are reported.
     */
    public static List b(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthWcdma.class);
    }
}
