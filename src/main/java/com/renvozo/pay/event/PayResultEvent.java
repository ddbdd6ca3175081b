package com.renvozo.pay.event;

import app.logging.StringBuilderUtils;

import config.PayDefaults;

/**
 * Result of a pay attempt. type holds a TYPE_ code, and subType gives more detail on failures: a
 * SUB_TYPE_ code or an error code from the caller. tag is copied from PayDefaults at construction.
 */
public class PayResultEvent extends BaseBusEvent {

    /**
     * 205019 and 205044 equal the error codes PayLauncher.reportPayError checks, so they arrive
     * here unchanged as subType.
     */
    public static final int SUB_TYPE_IOS_ALREADY = 205044;
    public static final int SUB_TYPE_PAY_REPEAT = 103;
    public static final int SUB_TYPE_PAY_SYS_ERR = 104;
    public static final int SUB_TYPE_PERMISSION_DENIED = 101;
    public static final int SUB_TYPE_READ_CONFIG_FAIL = 102;
    public static final int SUB_TYPE_REPEAT_SUB = 205019;
    public static final int TYPE_ALIPAY_UNINSTALLED = 50;
    public static final int TYPE_NO_ALIPAY_SDK = 51;
    public static final int TYPE_NO_WX_SDK = 42;
    public static final int TYPE_OTHER_PAY_OBJ_CREATE_FAIL = 60;
    public static final int TYPE_READ_ORDER_FAIL = 10;
    public static final int TYPE_RESULT_AUTH_ERROR = 25;
    public static final int TYPE_RESULT_CONNECT_ERROR = 23;
    public static final int TYPE_RESULT_HANDLING = 24;
    public static final int TYPE_RESULT_PAY_CANCEL = 22;
    public static final int TYPE_RESULT_PAY_FAIL = 21;
    public static final int TYPE_RESULT_SUCCESS = 20;
    public static final int TYPE_WX_NOTSUPPORT = 41;
    public static final int TYPE_WX_UNINSTALLED = 40;
    private boolean isPayFinish;
    private String message;
    /**
     * Stays -1 until setPayActionState is called; no constructor assigns it.
     */
    private int payActionState = -1;
    private int subType;
    private String tag;
    private int type;

    /**
     * Message is empty and subType stays 0.
     */
    public PayResultEvent(int type) {
        this(type, "");
    }

    public String getMessage() {
        return this.message;
    }

    public int getPayActionState() {
        return this.payActionState;
    }

    public int getSubType() {
        return this.subType;
    }

    public String getTag() {
        return this.tag;
    }

    public int getType() {
        return this.type;
    }

    public boolean isPayFinish() {
        return this.isPayFinish;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayActionState(int payActionState) {
        this.payActionState = payActionState;
    }

    public void setPayFinish(boolean isPayFinish) {
        this.isPayFinish = isPayFinish;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PayResultEvent{type=");
        sb.append(this.type);
        sb.append(", message='");
        sb.append(this.message);
        sb.append("', subType=");
        sb.append(this.subType);
        sb.append(", tag='");
        sb.append(this.tag);
        sb.append("', payActionState='");
        sb.append(this.payActionState);
        sb.append("', isPayFinish=");
        return StringBuilderUtils.appendWithChar(sb, String.valueOf(this.isPayFinish), '}');
    }

    /**
     * subType stays 0 with this constructor.
     */
    public PayResultEvent(int type, String message) {
        this.type = type;
        this.message = message;
        this.tag = PayDefaults.getInstance().tag;
    }

    public PayResultEvent(int type, String message, int subType) {
        this.type = type;
        this.message = message;
        this.subType = subType;
        this.tag = PayDefaults.getInstance().tag;
    }
}
