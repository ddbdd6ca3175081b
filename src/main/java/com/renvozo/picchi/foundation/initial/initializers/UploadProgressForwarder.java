package com.renvozo.picchi.foundation.initial.initializers;

import kotlin.jvm.functions.Function3;

/**
 * Forwards a batch upload's total progress (total progress, files done, file count) to the upload
 * callback of task taskId. The arguments must be a Double and two Integers, or the unboxing casts
 * fail.
 */
public final class UploadProgressForwarder implements Function3 {
    public final com.renvozo.picchi.basic.UploadCallback uploadDriver;
    public final String taskId;

    public UploadProgressForwarder(com.renvozo.picchi.basic.UploadCallback uploadDriver, String taskId) {
        this.uploadDriver = uploadDriver;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        double p1Value = (Double) p1;
        int p2Value = (Integer) p2;
        int p3Value = (Integer) p3;
        // p1 is the batch's total progress (UploadFilesBlock's onTotalProgress); p2 of p3 files
        // are done.
        uploadDriver.onProgress((float) p1Value, null);
        return kotlin.Unit.INSTANCE;
    }
}
