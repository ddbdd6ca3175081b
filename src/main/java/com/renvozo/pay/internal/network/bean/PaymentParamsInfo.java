package com.renvozo.pay.internal.network.bean;

/**
 * Parameters of a pre-order (one-off or subscription) that the pay channel SDK is started with.
 */
public class PaymentParamsInfo {
}
