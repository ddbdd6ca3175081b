/*
 * Pairs a latch with a boolean array so the transcoding side can store its outcome in results[0]
 * and then release a waiting thread.
 */
package media.transcode;

import java.util.concurrent.CountDownLatch;

public final class TranscodeResultHolder {
    public final CountDownLatch latch;
    public final boolean[] results;

    public TranscodeResultHolder(boolean[] results, CountDownLatch latch) {
        this.results = results;
        this.latch = latch;
    }
}
