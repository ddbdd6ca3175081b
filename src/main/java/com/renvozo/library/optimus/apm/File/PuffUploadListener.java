/*
 * Listens to the upload of one file and records its outcome in a shared UploadBatch. Each
 * completion, successful or not, counts down batch.latch once. A successful response's JSON is
 * tagged with the file path and an org_collect marker, then appended to the batch results. Any
 * other outcome appends an AdvertisingIdHelper entry to the failures list. The start, progress,
 * retry and fail-over callbacks do nothing.
 */
package com.renvozo.library.optimus.apm.File;

import apm.AdvertisingIdHelper;
import apm.Logger3;

import app.upload.EventReporter;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PuffUploadListener implements Puff.PuffListener {
    public final String filePath;

    public final List failures;

    /**
     * The batch is shared with the other listeners and collects their results and latch counts.
     */
    public final UploadBatch batch;

    public PuffUploadListener(UploadBatch batch, String filePath, UploadResultCache cache, ArrayList failures, String s) {

        this.batch = batch;
        this.filePath = filePath;
        this.failures = failures;
    }

    @Override
    public void onStarted(PuffBean uploadBean) {

    }

    @Override
    public void onProgress(String uploadKey, long uploadSize, double percent) {

    }

    @Override
    public void quicReportOnFailOver(EventReporter task) {
    }

    @Override
    public void onComplete(Puff.PuffResponse response, EventReporter task) {
        if ((response != null) && (response.isSuccessful())) {
            JSONObject res = response.response;
            int logLevel = Logger3.level;
            // The results list is created on the first successful completion that finds it null.
            if (batch.results == null) {
                batch.results = new ArrayList<>();
            }
            try {
                // Tagging changes the response object itself, so the stored result carries fpath
                // and org_collect set to 1.
                res.put("fpath", this.filePath);
                res.put("org_collect", 1);
                batch.results.add(res);
            } catch (JSONException e) {
                // the result is not recorded when it cannot be tagged
            }
            // The latch counts down even when tagging failed, so a failed tag still counts as
            // finished.
            batch.latch.countDown();
            return;
        }

        // Null responses, failed ones with an error and failed ones without an error all add the
        // same kind of failure entry.
        if (response != null) {
            if (response.error != null) {
                String eMsg = response.error.toString();
                failures.add(new AdvertisingIdHelper());
            } else {
                failures.add(new AdvertisingIdHelper());
            }
        } else {
            failures.add(new AdvertisingIdHelper());
        }
        int logLevel = Logger3.level;
        // Counted down once on the failure path too, matching the success path.
        batch.latch.countDown();
    }

    @Override
    public void onUploadRetryWhenFailed(int recurTime) {

    }
}
