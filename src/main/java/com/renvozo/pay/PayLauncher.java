package com.renvozo.pay;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import callback.PayChannelCallback;
import com.renvozo.pay.event.PayResultEvent;
import com.renvozo.pay.internal.network.request.PayChannelRequest;
import config.PayDefaults;
import event.EventPoster;
import statistics.PayStatistics;
import com.renvozo.pay.internal.ui.PayToast;

import java.util.Objects;

import java.util.HashMap;

/**
 * Starts the cashier flow and reports each failure to statistics, the event bus and, when a
 * context exists, a user message.
 */
public final class PayLauncher {

    /**
     * While null, the error reporters skip the user message but still report statistics and post
     * the event.
     */
    public static Context appContext;

    /**
     * Posts type 21 (TYPE_RESULT_PAY_FAIL) with subtype 102 (SUB_TYPE_READ_CONFIG_FAIL) and
     * reports code -100.
     */
    public static void reportNetError(long startTime, String message) {
        PayStatistics.reportPayResult(startTime, false, 21, message, -100);
        EventPoster.postEvent(new PayResultEvent(21, message, 102));
        if (appContext != null) {
            PayToast.show(appContext.getString(R.string.mtpay_net_error));
        }
    }

    /**
     * 205019 and 205044 equal SUB_TYPE_REPEAT_SUB and SUB_TYPE_IOS_ALREADY; any other code shows
     * the generic network message. errorCode becomes the event's subType.
     */
    public static void reportPayError(long startTime, int errorCode, int reportCode, String message) {
        PayStatistics.reportPayResult(startTime, false, 21, message, reportCode);
        if (appContext != null) {
            if (errorCode == 205019) {
                PayToast.show(appContext.getString(R.string.mtpay_repeat_sub));
            } else if (errorCode == 205044) {
                PayToast.show(appContext.getString(R.string.mtpay_ios_already));
            } else {
                PayToast.show(appContext.getString(R.string.mtpay_net_error));
            }
        }
        EventPoster.postEvent(new PayResultEvent(21, message, errorCode));
    }

    public static void startPay(PayOptions payOptions) {
        FragmentActivity activity = payOptions.activity;
        Context applicationContext = activity.getApplicationContext();
        // Toast.makeText runs only on the main thread; otherwise a BottomContentUiState goes to
        // the front of the main queue. Until that runs, toast stays null, so the next call enters
        // this branch again.
        if (PayToast.handler == null || PayToast.toast == null) {
            PayToast.handler = new PayToast.ToastHandler(applicationContext, Looper.getMainLooper());
            if (Looper.myLooper() == Looper.getMainLooper()) {
                PayToast.toast = Toast.makeText(applicationContext, "", Toast.LENGTH_LONG);
            } else {
                PayToast.handler.postAtFrontOfQueue(new PayToast.ToastCreator(applicationContext));
            }
        }
        // Every PayChannelEvent and PayResultEvent built after this copies this tag.
        PayDefaults.getInstance().tag = payOptions.tag;
        PayStatistics.payState = 1;
        PayStatistics.content = PayStatistics.normalizeContent(payOptions.content);
        PayStatistics.content = PayStatistics.normalizeContent(PayStatistics.content);
        IAPConstans.PayMode payMode = payOptions.payMode;
        // Statistics code of the pay mode
        int payModeType;
        // A null payMode makes this enum switch throw NullPointerException.
        switch (payMode) {
            case PAY_SUBSCRIBE:
                payModeType = 1;
                break;
            case SUBSCRIBE:
                payModeType = 2;
                break;
            default:
                payModeType = 0;
                break;
        }
        PayStatistics.payModeType = payModeType;
        PayStatistics.traceId = payOptions.traceId;
        PayStatistics.trackEvent("mtpay_start_cashier", new HashMap(8));
        Objects.requireNonNull(payOptions.content, "content not be null!");
        // Without INTERNET, the permission is requested, the user is told, and a fail result with
        // subtype 101 is posted. No channel request is sent.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.INTERNET") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.INTERNET"}, 1);
            String permissionMessage = activity.getString(R.string.mtpay_internet_permission);
            PayToast.show(permissionMessage);
            EventPoster.postEvent(new PayResultEvent(21, permissionMessage, 101));
            return;
        }
        PayStatistics.trackEvent("mtpay_cashier_info_request_start", new HashMap(8));
        // Captured just before the channel request and handed to the callback with the options.
        long currentTimeMillis = System.currentTimeMillis();
        new PayChannelRequest(payOptions.content, payOptions.traceId).postPayChannel(payOptions.activity, new PayChannelCallback(payOptions, currentTimeMillis));
    }
}
