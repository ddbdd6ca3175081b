package upload.engine;

import upload.state.AssetState;

import com.renvozo.puff.Puff;

import puff.upload.PuffUploaderImpl;

/**
 * Uploader whose upload paths both return null without reading the request, canceler or callback.
 */
public final class EmptyUploadCall extends BaseUploader {
    public EmptyUploadCall(Puff.UploadToken uploadToken, boolean useHttps, long timeout) {
        super(uploadToken, useHttps, timeout);
    }

    /**
     * Callers must handle a null result here.
     */
    @Override
    public final Puff.UploadResult upload(String bucket, UploadRequest request, boolean forceDirect, PuffUploaderImpl.CancelChecker canceler, PuffUploaderImpl.ProgressReporter reporter) {
        return null;
    }

    @Override
    public final Puff.UploadResult uploadWithCallback(String bucket, UploadRequest request, boolean forceDirect, PuffUploaderImpl.CancelChecker canceler, AssetState callback) {
        return null;
    }
}
