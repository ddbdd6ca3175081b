package com.renvozo.pay.event;

import app.logging.StringBuilderUtils;

import com.renvozo.pay.IAPConstans.PayMode;
import com.renvozo.pay.IAPConstans.PayPlatform;

import config.PayDefaults;

/**
 * Carries platform and mode. tag is copied from PayDefaults at construction, so a later tag change
 * does not affect an event already built.
 */
public class PayChannelEvent extends BaseBusEvent {

    private PayMode payMode;
    private PayPlatform platform;
    private String tag;

    public PayChannelEvent(PayPlatform payPlatform, PayMode payMode) {
        this.platform = payPlatform;
        this.payMode = payMode;
        this.tag = PayDefaults.getInstance().tag;
    }

    public PayMode getPayMode() {
        return this.payMode;
    }

    public PayPlatform getPlatform() {
        return this.platform;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PayChannelEvent{platform=");
        sb.append(this.platform);
        sb.append(", payMode=");
        sb.append(this.payMode);
        sb.append(", tag='");
        return StringBuilderUtils.appendStrings(this.tag, "'}", sb);
    }
}
