/*
 * Moves a transfer service into the foreground with the given notification.
 */
package androidx.compose.foundation;

import android.app.Notification;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

public final class ForegroundServiceStarter {
    public static void startForegroundService(TransferService service, int startId, Notification notification) {
        // startForeground uses startId as the notification id and the third argument as the
        // foreground service type.
        service.startForeground(startId, notification, 1);
    }
}
