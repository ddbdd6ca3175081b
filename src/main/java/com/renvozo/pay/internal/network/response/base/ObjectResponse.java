package com.renvozo.pay.internal.network.response.base;

/**
 * Answer of the cashier server carrying one object: code 0 is success.
 */
public class ObjectResponse<T> {
    public int code;
    public String message;
    public T data;
}
