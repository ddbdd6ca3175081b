/*
 * Provides the single DataFinder engine, backed by a PreloadHandlerThread named MTDFinder-Thread,
 * whose readiness follows ProjectDownloadRepository initialization, so readiness becomes true only
 * after the repository is set up.
 */
package app.datafinder;

import com.renvozo.library.analytics.base.job.BaseJobEngine;
import com.renvozo.library.analytics.base.job.PreloadHandlerThread;

/**
 * MTDataFinder的任务引擎
 */
public final class DataFinderJobEngine extends BaseJobEngine {

    public static final DataFinderJobEngine instance =
            new DataFinderJobEngine(new PreloadHandlerThread("MTDFinder-Thread"));

    public DataFinderJobEngine(PreloadHandlerThread preloadWorker){
        super(preloadWorker);
    }
    @Override
    public boolean isSetupReady() {
        return ProjectDownloadRepository.instance.isInitialized();
    }
}
