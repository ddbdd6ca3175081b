package com.renvozo.pay.internal.network.bean;

/**
 * One subscription agreement of the payer, as the agreement query answers it.
 */
public class UserSubscribeInfos {
}
