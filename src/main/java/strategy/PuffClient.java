package strategy;

import com.renvozo.puff.DispatcherGroup;
import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffResource;
import com.renvozo.puff.interceptor.PuffCommand;

import java.util.ArrayList;
import java.util.List;

import app.upload.interceptor.ExecuteUploadInterceptor;
import app.upload.interceptor.PrepareUploaderInterceptor;
import app.upload.interceptor.ResumeUploadInterceptor;
import app.upload.interceptor.RetryUploadInterceptor;
import app.upload.interceptor.UploadInterceptor;

/**
 * The upload client (Puff.newPuff builds one): its config, its dispatchers and the interceptor
 * chain every call runs through: token (PrepareTokenStrategy), resume order of the routes, retry
 * over routes, uploader choice, then the upload itself.
 */
public final class PuffClient extends Puff {

    public final PuffConfig config;
    public final DispatcherGroup dispatcher;
    private final ArrayList<UploadInterceptor> interceptors = new ArrayList<>();

    public PuffClient(PuffConfig config) {
        this.config = config;
        this.dispatcher = new DispatcherGroup(config.maxConcurrency);
        interceptors.add(new PrepareTokenStrategy());
        interceptors.add(new ResumeUploadInterceptor());
        interceptors.add(new RetryUploadInterceptor());
        interceptors.add(new PrepareUploaderInterceptor());
        interceptors.add(new ExecuteUploadInterceptor());
    }

    @Override
    public void cancelAll() {
        dispatcher.cancelAll();
    }

    @Override
    public List<UploadInterceptor> copyInterceptors() {
        return new ArrayList<>(interceptors);
    }

    @Override
    public Puff.PuffCall newCall(PuffBean puffBean) {
        return new com.renvozo.puff.PuffCall(this, puffBean);
    }

    @Override
    public PuffBean newPuffBean(String module, String filePath) {
        return newPuffBean(module, filePath, null);
    }

    @Override
    public PuffBean newPuffBean(String module, String filePath, PuffFileType fileType) {
        return new PuffBean(module, filePath, fileType, newPuffOption());
    }

    @Override
    public PuffOption newPuffOption() {
        PuffOption option = new PuffOption();
        option.debug = config.debug;
        if (config.option != null) {
            option.userAgent = config.option.userAgent;
            option.headers.putAll(config.option.headers);
        }
        return option;
    }

    /**
     * Tops up the token cache for the module, file type and path ahead of the uploads: a
     * PuffCommand call runs every interceptor's onCommand and uploads nothing.
     */
    @Override
    public void preloadTokens(String module, PuffFileType fileType, String filePath) {
        new com.renvozo.puff.PuffCall(this, new PuffCommand(module, filePath, fileType, newPuffOption())).enqueue(null);
    }

    /** A bean for the resource, signed in as uid with accessToken (the token request sends it). */
    public PuffBean createBean(String module, PuffResource resource, PuffFileType fileType, String uid, String accessToken) {
        PuffOption option = newPuffOption();
        option.extraData.put("uid", uid);
        option.extraData.put("accessToken", accessToken);
        return new PuffBean(module, resource, fileType, option);
    }
}
