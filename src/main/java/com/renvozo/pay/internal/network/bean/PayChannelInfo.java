package com.renvozo.pay.internal.network.bean;

/**
 * The merchant's pay channels, as the cashier server's config query answers them.
 */
public class PayChannelInfo {
}
