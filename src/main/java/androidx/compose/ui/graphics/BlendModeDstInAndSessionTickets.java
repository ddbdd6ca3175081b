/*
 * Combines the DST_IN blend mode ordinal with a helper that turns on TLS session ticket use for
 * the given SSLSocket.
 */
package androidx.compose.ui.graphics;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public final class BlendModeDstInAndSessionTickets {
    public static int dstInOrdinal() {
        return android.graphics.BlendMode.DST_IN.ordinal();
    }

    public static void enableSessionTickets(SSLSocket sSLSocket) {
        SSLSockets.setUseSessionTickets(sSLSocket, true);
    }
}
