package com.renvozo.pay.internal.network.response.base;

import java.util.List;

/**
 * Answer of the cashier server carrying a list: code 0 is success.
 */
public class ArrayResponse<T> {
    public int code;
    public String message;
    public List<T> data;
}
