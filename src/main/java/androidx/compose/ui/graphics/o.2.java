/*
 * Promotes a TransferService to the foreground with the given notification id, passing foreground
 * service type flag 1.
 */
package androidx.compose.ui.graphics;

import android.app.Notification;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

public final class o {
    public static void b(TransferService service, int id, Notification notification) {
        service.startForeground(id, notification, 1);
    }
}
