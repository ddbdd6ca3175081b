package com.renvozo.pay.internal.network.request.base;

import com.renvozo.pay.internal.network.annotation.Submit;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Base of the cashier server requests: the fields marked {@link Submit} form the request's
 * parameters, under their field names; fields left null are not sent.
 */
public class BaseRequest {

    public HashMap<String, String> generateParams() {
        HashMap<String, String> params = new HashMap<>();
        for (Class<?> type = getClass(); type != null && type != BaseRequest.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Submit.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        params.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return params;
    }
}
