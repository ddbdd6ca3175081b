/*
 * Receives HMS push callbacks and forwards them to PushSender under channel 6. Each incoming
 * message is logged in full. Only messages that carry a notification are then passed on as a
 * payload click, with the data string and the message itself. New tokens from either token
 * callback go to PushSender.sendTokenRemoved on channel 6. Token errors are written to ErrorLog
 * after the superclass handler runs, and send results are only logged.
 */
package com.renvozo.library.bradeza;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;

import app.push.PushSender;

import report.ErrorLog;

public class HMSPushService extends HmsMessageService {
    private static final String TAG = "HMSPushService";
    /**
     * Holds 6, the same channel number this class passes literally to PushSender.
     */
    public static final int CHANNEL_ID = 6;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushSender.getLogger().verbose("HMSPushService", "onMessageReceived is called");
        // A null message is logged as a warning and dropped.
        if (remoteMessage == null) {
            PushSender.getLogger().warn("HMSPushService", "Received message entity is null!", null);
            return;
        } else {
            PushSender.getLogger().verbose("HMSPushService", (("getCollapseKey: " + remoteMessage.getCollapseKey()) + "\n getData: " + remoteMessage.getData()) + "\n getFrom: " + remoteMessage.getFrom() + "\n getTo: " + remoteMessage.getTo() + "\n getMessageId: " + remoteMessage.getMessageId() + "\n getOriginalUrgency: " + remoteMessage.getOriginalUrgency() + "\n getUrgency: " + remoteMessage.getUrgency() + "\n getSendTime: " + remoteMessage.getSentTime() + "\n getMessageType: " + remoteMessage.getMessageType() + "\n getTtl: " + remoteMessage.getTtl());
            String payload = remoteMessage.getData();
            // Messages without a notification part return here, so data-only messages are logged
            // but never forwarded.
            if (remoteMessage.getNotification() == null)
                return;
            // The payload goes out on channel 6 with the raw message and the flag false, whereas
            // the activity-based click handlers pass true.
            PushSender.sendPayloadClick(this, payload, 6, false, remoteMessage);
        }
    }
    @Override
    public void onMessageSent(String msgId) {
        PushSender.getLogger().verbose("HMSPushService", "onMessageSent called, Message id:" + msgId);
    }
    @Override
    public void onNewToken(String token) {
        PushSender.getLogger().debug("HMSPushService", "received refresh token:" + token, null);
        // Unlike the Bundle overload below, this overload forwards the token without checking it
        // for emptiness.
        PushSender.sendTokenRemoved(this, 6, token);
    }
    @Override
    public void onSendError(String msgId, Exception exception) {
        PushSender.getLogger().verbose("HMSPushService", (("onSendError called, message id:" + msgId + ", ErrCode:") + ((SendException) exception).getErrorCode() + ", description:") + exception.getMessage());
    }
    @Override
    public void onTokenError(Exception e) {
        // The superclass handler runs first, then the exception text is recorded.
        super.onTokenError(e);
        ErrorLog.record(e.toString());
    }
    @Override
    public void onTokenError(Exception e, Bundle bundle) {
        super.onTokenError(e, bundle);
        ErrorLog.record(e.toString());
    }
    @Override
    public void onNewToken(String token, Bundle ext) {
        PushSender.getLogger().debug("HMSPushService", "have received refresh token " + token, null);
        // A null or empty token is logged but not forwarded.
        if (!TextUtils.isEmpty(token)) {
            PushSender.sendTokenRemoved(this, 6, token);
        }
    }
}
