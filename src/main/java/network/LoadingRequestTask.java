package network;

import com.renvozo.pay.internal.network.response.base.ArrayResponse;
import com.renvozo.pay.internal.network.response.base.ObjectResponse;

import java.util.Map;

import debug.DebugConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one cashier server request (with the text of its loading state) and hands the answer's
 * data, or its error, to the request's callback.
 */
public class LoadingRequestTask<T> implements Callback<T> {

    private final ChannelCallback callback;
    private final Map<String, String> params;
    public final String loadingText;

    public LoadingRequestTask(ChannelCallback<?> callback, Map<String, String> params, String loadingText) {
        this.callback = callback;
        this.params = params;
        this.loadingText = loadingText;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            callback.onFailure(response.code(), response.message());
            return;
        }
        int code;
        String message;
        Object data;
        if (body instanceof ObjectResponse) {
            code = ((ObjectResponse<?>) body).code;
            message = ((ObjectResponse<?>) body).message;
            data = ((ObjectResponse<?>) body).data;
        } else if (body instanceof ArrayResponse) {
            code = ((ArrayResponse<?>) body).code;
            message = ((ArrayResponse<?>) body).message;
            data = ((ArrayResponse<?>) body).data;
        } else {
            callback.onSuccess(body);
            return;
        }
        if (code == 0) {
            callback.onSuccess(data);
        } else {
            callback.onFailure(code, message);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        DebugConfig.log("request failed: " + params + ", " + t);
        callback.onFailure(-1, String.valueOf(t.getMessage()));
    }
}
