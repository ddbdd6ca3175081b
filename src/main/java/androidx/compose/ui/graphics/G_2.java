package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class G_2 {
    /**
     * The platform BlendMode ordinal requires API level 29 or higher.
     */
    public static int a() {
        return android.graphics.BlendMode.CLEAR.ordinal();
    }

    public static int b(MediaFormat mediaFormat) {
        // -1 marks an absent caption service number.
        return mediaFormat.getInteger("caption-service-number", -1);
    }
}
