/*
 * Routes a Handler message to one of four callback interfaces, chosen by message.what and read
 * from the public result, errorMessage and callback fields, which must be set before the message
 * arrives. A branch calls its callback only when the stored callback implements that branch's
 * interface. Otherwise nothing is called. Every path returns true, so the Handler treats every
 * message as handled.
 */
package app.callback;

import app.callback2.BaseCallback;
import app.callback2.ErrorCallback;
import app.callback2.LoginResultCallback;
import app.callback2.StatusCallback;
import app.callback2.SuccessCallback;

import android.os.Handler;
import android.os.Message;

public final class CallbackHandler<T> implements Handler.Callback {
    public T result;
    public String errorMessage;
    public BaseCallback callback;
    @Override
    public final boolean handleMessage(Message message) {
        T obj = result;
        BaseCallback callback = this.callback;
        switch (message.what) {
            // what 3 casts result to String, so a result of any other type throws
            // ClassCastException here.
            case 3: {
                if (callback instanceof LoginResultCallback) {
                    ((LoginResultCallback) callback).onResult((String) obj);
                    return true;
                }
            } break;
            case 2: {
                // The status code passed is always 0; it is not read from the message or from any
                // field.
                if (callback instanceof StatusCallback) {
                    ((StatusCallback) callback).onStatusCode(0);
                    return true;
                }
            } break;
            case 1: {
                if (callback instanceof ErrorCallback) {
                    ((ErrorCallback) callback).onError(errorMessage);
                    return true;
                }
            } break;
            case 0: {
                if (callback instanceof SuccessCallback) {
                    ((SuccessCallback) callback).onSuccess(obj);
                }
            }
        }
        return true;
    }
}
