package com.renvozo.pay.event;

/**
 * 支付流程通过 EventBus 发出的事件的基类。
 */
public class BaseBusEvent {
    /** Stack frame that posted the event (EventPoster sets it). */
    public String caller;
}
