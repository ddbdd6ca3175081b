/*
 * Runs a list of upload interceptors in order. Each interceptor calls proceed on the same chain to
 * hand control to the next one, and currentIndex is the shared cursor that moves forward one step
 * per call. Anything an interceptor throws, except FileExistsException, becomes an error response
 * rather than an exception. A PuffCommand bean does not run through the chain; it is broadcast to
 * the onCommand of every interceptor.
 */
package app.upload.interceptor;

import android.text.TextUtils;

import app.upload.EventReporter;
import app.upload.UriFileUtils;

import collect.util.CollectionUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.interceptor.PuffCommand;

import java.util.ArrayList;

/**
 * 任务链：
 * 依次执行拦截器；
 * 拦截器抛出异常时（FileExistsException 除外），统一返回带错误信息的 {@link Puff.PuffResponse}；
 */
public final class PuffChain {

    public final PuffCall task;
    public final ArrayList<UploadInterceptor> interceptors;
    /**
     * Index of the next interceptor. proceed increments it before calling intercept, so inside
     * intercept it already points one past the running interceptor. RetryUploadInterceptor copies
     * this value to restart a fresh chain at the same spot.
     */
    public int currentIndex = 0;

    public PuffChain(ArrayList<UploadInterceptor> interceptors, PuffCall task) {
        this.task = task;
        this.interceptors = interceptors;
    }


    public Puff.PuffResponse proceed(PuffCall task) throws Exception {

        // With 3 interceptors, a call made when currentIndex is 3 logs both sizes and throws
        // AssertionError.
        if (interceptors.size() <= currentIndex) {
            CollectionUtils.logError("proceed fail. mInterceptors.size()=" + interceptors.size() + ",mCurrentIndex=" + currentIndex);
            throw new AssertionError();
        }

        // Commands reach every interceptor, including ones already passed, and the index does not
        // advance. The code-9999 error only marks that no upload ran.
        if (task.bean instanceof PuffCommand) {
            for (UploadInterceptor interceptor : this.interceptors) {
                interceptor.onCommand(this, (PuffCommand) task.bean);
            }
            Puff.PuffError error = new Puff.PuffError("pullCall", "You can ignore this message.", 9999);
            return new Puff.PuffResponse(error);
        }

        UploadInterceptor interceptor = interceptors.get(currentIndex++);
        task.bean.resource.measureSize();
        if (interceptor != null) {
            try {
                return interceptor.intercept(this);
            } catch (FileExistsException f) {
               throw f;
            } catch (Throwable e) {
                CollectionUtils.logThrowable(e);
                Puff.PuffResponse errorResult = null;
                try {
                    // The interceptor may map the failure itself. If onError returns null or
                    // throws, the fallback is a code-1 PuffError named after the interceptor. Its
                    // message is the exception message, or UriFileUtils.formatLogMessage output
                    // when that message is empty.
                    errorResult = interceptor.onError(e);
                    if (errorResult == null) {
                        String msg = "PuffChain.goPuffChain() response is null :  ";
                        msg += (TextUtils.isEmpty(e.getMessage()))
                                ? UriFileUtils.formatLogMessage(e)
                                : e.getMessage();
                        Puff.PuffError error =
                                new Puff.PuffError(interceptor.getName(), msg, 1);
                        errorResult = new Puff.PuffResponse(error);
                        return errorResult;
                    }
                    return errorResult;
                } catch (Throwable throwable) {
                    String msg = "PuffChain.goPuffChain() error:  ";
                    msg += (TextUtils.isEmpty(throwable.getMessage()))
                            ? UriFileUtils.formatLogMessage(throwable)
                            : throwable.getMessage();

                    Puff.PuffError error =
                            new Puff.PuffError(interceptor.getName(), msg, 1);
                    errorResult = new Puff.PuffResponse(error);
                    return errorResult;
                }
            }
        } else {
            // A null entry ends the chain with a null response. The note subtracts 1 because the
            // index has already advanced, so a null at position 1 of 3 reports 1/3.
            EventReporter metrics = task.metrics;
            if (metrics != null) {
                metrics.progressMessage = "goPuffChain() but interceptor is null." +
                        "Will return no response!Progress:" + (currentIndex - 1) + "/" + interceptors.size();
            }
            return null;
        }
    }
}
