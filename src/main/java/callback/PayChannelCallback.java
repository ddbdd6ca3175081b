package callback;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.pay.IAPConstans;
import com.renvozo.pay.PayLauncher;
import com.renvozo.pay.PayOptions;
import com.renvozo.pay.event.PayChannelEvent;
import com.renvozo.pay.internal.network.bean.PayChannelInfo;

import event.EventPoster;
import network.ChannelCallback;

/**
 * Plain stand-in for the own pay platform's channel step (its Alipay, WeChat and Antom SDKs and
 * the cashier page can't be had here). It answers unpaid: once the merchant's channels are known
 * (or, for a direct channel, at once) it posts the chosen channel and then ends the payment as
 * failed; a failed channel query ends it as a network failure.
 */
public final class PayChannelCallback implements ChannelCallback<PayChannelInfo> {

    /** Sub type of the result: the channel can't be used on this device. */
    public static final int SUB_TYPE_CHANNEL_UNAVAILABLE = 103;

    private final IAPConstans.PayPlatform platform;
    private final IAPConstans.PayMode payMode;
    private final long startTime;

    /** The cashier: the user would choose among all channels. */
    public PayChannelCallback(PayOptions payOptions, long startTime) {
        this(IAPConstans.PayPlatform.ALL, startTime, payOptions.activity, payOptions.content,
                payOptions.payMode, payOptions.traceId);
    }

    /** A payment through one channel, without the cashier page. */
    public PayChannelCallback(IAPConstans.PayPlatform platform, long startTime, FragmentActivity activity,
                              String content, IAPConstans.PayMode payMode, String traceId) {
        this.platform = platform;
        this.payMode = payMode;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(PayChannelInfo data) {
        startPay();
    }

    @Override
    public void onFailure(int code, String message) {
        PayLauncher.reportNetError(startTime, message);
    }

    /** The channel is posted, then the payment ends unpaid. */
    public void startPay() {
        EventPoster.postEvent(new PayChannelEvent(platform, payMode));
        PayLauncher.reportPayError(startTime, SUB_TYPE_CHANNEL_UNAVAILABLE, -1, "pay channel unavailable");
    }
}
