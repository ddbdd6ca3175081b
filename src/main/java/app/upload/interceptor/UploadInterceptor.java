/*
 * One upload-chain step: intercept handles the call, onCommand reacts to commands, and onError
 * maps a failure to a response.
 */
package app.upload.interceptor;

import com.renvozo.puff.Puff;
import com.renvozo.puff.interceptor.PuffCommand;

public interface UploadInterceptor {
    default String getName() {
        return "not implement";
    }

    Puff.PuffResponse intercept(PuffChain puffChain) throws Exception;

    void onCommand(PuffChain puffChain, PuffCommand puffCommand);

    Puff.PuffResponse onError(Throwable th);
}
