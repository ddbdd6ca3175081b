/*
 * Picks the uploader for an upload call and stores it in the call's pending field for the execute
 * step. A bean that names a worker class gets one shared instance of that class, which is run here
 * through upload and notifyComplete. Otherwise an uploader is built from the current route's
 * server name and cached per server. Cached uploaders live in a copy-on-write map guarded by a
 * class-wide lock, and a missing uploader returns a -20004 response instead of proceeding.
 */
package app.upload.interceptor;

import app.cache.CacheFile;
import app.cache.CacheKey;
import appcontext.AppContextHolder;
import app.upload.LogMessage;
import app.upload.EventReporter;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.interceptor.PuffCommand;

import java.io.File;
import java.util.HashMap;

import puff.upload.CompletionListener;
import puff.upload.PuffUploader;
import puff.upload.PuffUploaderImpl;
import puff.upload.UploaderFactoryHolder;

import upload.google.GoogleUploader;
import upload.azure.AzureUploader;

public class PrepareUploaderInterceptor implements UploadInterceptor {
    /**
     * Each instance has its own map. Puts replace it with an updated copy under the class
     * monitor, so gets outside it always see a complete map.
     */
    public volatile HashMap<String, PuffUploader> uploaderCache = new HashMap<>();

    /**
     * Gives the server a cache directory named after it under PuffCaches and a cache key equal to
     * its bare name, keeping either one if already set; PrepareTokenInterceptor's version prefixes
     * the module.
     */
    public static void prepareResource(Puff.PuffServer puffServer) throws Exception {
        CacheFile cacheFile = puffServer.uploadTask;
        String str = puffServer.name;
        if (cacheFile == null) {
            File file = new File(new File(AppContextHolder.context.getCacheDir(), "PuffCaches"), str);
            if (!file.exists()) {
                file.mkdirs();
                file.mkdir();
            }
            puffServer.uploadTask = new CacheFile(file.getAbsolutePath());
        }
        if (puffServer.uploadHandler == null) {
            puffServer.uploadHandler = new CacheKey(str);
        }
    }

    @Override
    public String getName() {
        return "PrepareUploader";
    }

    @Override
    public final Puff.PuffResponse intercept(PuffChain puffChain) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        PuffCall puffCall = puffChain.task;
        Puff.PuffToken currentRoute = puffCall.currentRoute();
        PuffConfig puffConfig = puffCall.client.config;
        EventReporter eventReporter = puffCall.metrics;
        PuffUploader uploader;
        if (puffCall.bean.getWorkerClass() != null) {
            Class<? extends CompletionListener> workerClass = puffCall.bean.getWorkerClass();
            CompletionListener completionListener;
            try {
                // Keyed by fully qualified class name, so each worker class has its own cached
                // instance.
                String simpleName = workerClass.getName();
                PuffUploader puffUploader = uploaderCache.get(simpleName);
                if (puffUploader == null) {
                    // The lock is on the class, so all instances share it even though each has its
                    // own map; the second lookup inside it stops two threads from creating the
                    // same worker.
                    synchronized (PrepareUploaderInterceptor.class) {
                        puffUploader = uploaderCache.get(simpleName);
                        if (puffUploader == null) {
                            // newInstance needs an accessible no-argument constructor; any failure
                            // here or in the cast below leaves uploader null and leads to the
                            // -20004 response.
                            puffUploader = workerClass.newInstance();
                            HashMap<String, PuffUploader> updatedCache = new HashMap<>(uploaderCache);
                            updatedCache.put(simpleName, puffUploader);
                            uploaderCache = updatedCache;
                        }
                    }
                }
                completionListener = (CompletionListener) puffUploader;
                uploader = completionListener;
            } catch (Exception e2) {
                String.valueOf(e2);
                completionListener = null;
                uploader = null;
            }
            if (uploader != null) {
                // Worker uploaders run with null options, unlike those built by createUploader.
                uploader.upload(puffCall, currentRoute.server, puffConfig, null);
                completionListener.notifyComplete(puffCall.bean);
            }
        } else {
            // Uploaders are keyed by the server's toString, so servers that print alike share one
            // uploader.
            String puffServer = currentRoute.server.toString();
            uploader = uploaderCache.get(puffServer);
            if (uploader == null) {
                synchronized (PrepareUploaderInterceptor.class) {
                    uploader = uploaderCache.get(puffServer);
                    if (uploader == null) {
                        prepareResource(currentRoute.server);
                        uploader = createUploader(puffCall, currentRoute.server, puffConfig);
                        // An unsupported uploader is not cached, but it is still used for this
                        // call.
                        if (uploader != null && uploader.isSupported()) {
                            HashMap<String, PuffUploader> updatedCache = new HashMap<>(uploaderCache);
                            updatedCache.put(puffServer, uploader);
                            uploaderCache = updatedCache;
                        }
                    }
                }
            }
        }
        eventReporter.addLog(new LogMessage(getName().concat(".onIntercept()")));
        if (uploader == null) {
            return new Puff.PuffResponse(new Puff.PuffError("upload", "We can not find uploader for " + currentRoute, -20004));
        }
        puffCall.pending = uploader;
        Puff.PuffServer puffServer3 = currentRoute.server;
        eventReporter.chunkSize = puffServer3.chunkSize;
        eventReporter.tokenKey = currentRoute.key;
        // Mode is 2 when the bean's size exceeds the server's thresholdSize and 0 otherwise; a
        // threshold of 4194304 with a 5000000-byte file, for example, gives 2.
        eventReporter.mode = puffCall.bean.fileSize > puffServer3.thresholdSize ? 2 : 0;
        eventReporter.addTimingLog(new LogMessage(getName() + ".onIntercept() :【 " + (System.currentTimeMillis() - currentTimeMillis) + " 】"));
        return puffChain.proceed(puffChain.task);
    }

    @Override
    public final void onCommand(PuffChain puffChain, PuffCommand puffCommand) {
    }

    @Override
    public final Puff.PuffResponse onError(Throwable th) {
        return new Puff.PuffResponse(new Puff.PuffError("upload", "Some error have occurred when we find uploader.", -20003));
    }

    /**
     * Maps the server name to an uploader type. Two names go through a reflective factory, where a
     * missing class or any exception gives null, and an unknown name also gives null. A non-null
     * uploader has upload called once with getUploaderOptions before it is returned.
     */
    public final PuffUploader createUploader(PuffCall puffCall, Puff.PuffServer puffServer, PuffConfig puffConfig) throws Exception {
        String str = puffServer.name;
        PuffUploader puffUploader = null;
        switch (str) {
            case "gcs":
                puffUploader = new GoogleUploader();
                break;
            case "oss":
            case "hw-s3":
                // this uploader is created reflectively through a static "create" method
                try {
                    UploaderFactoryHolder.ensureLoaded();
                    Class cls = UploaderFactoryHolder.uploaderClass;
                    if (cls == null) {
                        break;
                    }
                    puffUploader = (PuffUploader) cls.getMethod("create", new Class[0]).invoke(null, new Object[0]);
                    break;
                } catch (Exception unused) {
                    break;
                }
            case "azure":
                puffUploader = new AzureUploader();
                break;
            case "mtyun":
            case "qiniu":
                puffUploader = new PuffUploaderImpl();
                break;
            default:
                break;
        }
        if (puffUploader != null) {
            puffUploader.upload(puffCall, puffServer, puffConfig, getUploaderOptions());
        }
        return puffUploader;
    }

    /**
     * The base version passes no options; subclasses may return a listener for uploaders built by
     * createUploader.
     */
    public PuffUploader.UploadListener getUploaderOptions() {
        return null;
    }
}
