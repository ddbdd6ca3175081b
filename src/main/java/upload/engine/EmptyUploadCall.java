/*
 * Uploader that takes the BaseUploader constructor arguments but performs no upload. Both upload
 * entry points ignore their arguments and return null.
 */
package upload.engine;

import com.renvozo.puff.Puff;

import puff.upload.PuffUploaderImpl;

public final class EmptyUploadCall extends BaseUploader {
    public EmptyUploadCall(Puff.PuffServer uploadToken, boolean useHttps, long timeout) {
        super(uploadToken, useHttps, timeout);
    }

    @Override
    public final Puff.PuffResponse upload(String bucket, UploadRequest request, boolean forceDirect, PuffUploaderImpl.CancelChecker canceler, PuffUploaderImpl.ProgressReporter reporter) {
        // Callers get null rather than a response, so they must handle a missing PuffResponse.
        return null;
    }

    @Override
    public final Puff.PuffResponse uploadWithCallback(String bucket, UploadRequest request, boolean forceDirect, PuffUploaderImpl.CancelChecker canceler, BaseUploader.ProgressListener2 callback) {
        return null;
    }
}
