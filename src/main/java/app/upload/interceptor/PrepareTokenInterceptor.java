/*
 * Makes sure an upload call has a token route before the rest of the chain runs. On a pass where
 * the call has no current route, it takes a cached token from the shared PuffTokenCache or gets a
 * fresh batch from the subclass through createTokenItems. It then prepares cache directories for
 * each token's server, installs the tokens as routes and checks the file size against the token
 * policy. onCommand refills the cache up to the client's maxConcurrency, and onError turns
 * failures into token-step errors marked as retryable or not.
 */
package app.upload.interceptor;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import androidx.activity.StringConcatUtil;

import app.cache.CacheFile;
import app.cache.CacheKey;
import appcontext.AppContextHolder;
import app.upload.LogMessage;
import app.puff2.PuffTokenCache;
import app.upload.EventReporter;
import app.upload.UriFileUtils;

import collect.util.CollectionUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffResource;
import com.renvozo.puff.error.FileSizeException;
import com.renvozo.puff.error.HttpException;
import com.renvozo.puff.error.TokenException;
import com.renvozo.puff.interceptor.PuffCommand;
import com.renvozo.puff.meitu.chunkcompse.ChunkComposePuffBean;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import upload.error.UploadErrors;

public class PrepareTokenInterceptor implements UploadInterceptor {
    /**
     * Serializes intercept on this instance; the lock is released before proceed, so later steps
     * run outside it.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Process-wide token cache; its monitor guards the test and normal token maps that are read
     * and written here.
     */
    public final PuffTokenCache tokenManager = PuffTokenCache.getInstance();

    /**
     * Fails the call when the measured size is zero or negative, or larger than the fsizeLimit
     * field of the token's encoded policy. A missing field defaults to Long.MAX_VALUE and so never
     * fails; a limit of 1048576, for example, rejects a 2000000-byte file.
     */
    public static void checkFileSize(PuffCall puffCall, Puff.PuffToken puffToken) throws Exception {
        PuffResource puffResource = puffCall.bean.resource;
        long measureSize = puffResource.measureSize();
        if (measureSize <= 0) {
            puffCall.metrics.reportSizeError(measureSize, "prepare_token", puffResource);
            throw new FileSizeException(new StringBuilder("upload file size(").append(measureSize).append(") , file path is:").append(puffResource.getLocation()).toString());
        }
        if (!TextUtils.isEmpty(puffToken.token)) {
            JSONObject jSONObject;
            // Any parse failure, including a token with no ':' where substring gets -1, leaves the
            // policy null and skips the limit check.
            try {
                String str = puffToken.token;
                // the part after the last ':' carries a URL-safe Base64 JSON policy
                String substring = str.substring(str.lastIndexOf(":"));
                String decoded = new String(Base64.decode(substring, 8));
                jSONObject = new JSONObject(decoded);
            } catch (Throwable th) {
                String.valueOf(th);
                jSONObject = null;
            }
            if (jSONObject != null) {
                long sizeLimit = jSONObject.optLong("fsizeLimit", Long.MAX_VALUE);
                if (measureSize > sizeLimit) {
                    throw new FileSizeException("file size large than limit " + Formatter.formatFileSize(AppContextHolder.context, sizeLimit));
                }
            }
        }
    }

    /**
     * For each token's server, creates a directory named after the server under the app cache's
     * PuffCaches folder, plus a cache key made of module, '-' and server name, so module photo and
     * server main give photo-main. Values already set on the server are kept.
     */
    public static void prepareCacheFiles(String str, Puff.PuffToken[] puffTokenArr) throws Exception {
        for (Puff.PuffToken puffToken : puffTokenArr) {
            Puff.PuffServer puffServer = puffToken.server;
            CacheFile cacheFile = puffServer.uploadTask;
            String str2 = puffServer.name;
            if (cacheFile == null) {
                File file = new File(new File(AppContextHolder.context.getCacheDir(), "PuffCaches"), str2);
                if (!file.exists()) {
                    file.mkdirs();
                    file.mkdir();
                }
                puffServer.uploadTask = new CacheFile(file.getAbsolutePath());
            }
            if (puffServer.uploadHandler == null) {
                puffServer.uploadHandler = new CacheKey(StringConcatUtil.concat(str, "-", str2));
            }
        }
    }

    @Override
    public String getName() {
        return "PrepareToken";
    }

    @Override
    public final Puff.PuffResponse intercept(PuffChain puffChain) throws Exception {
        this.lock.lock();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            PuffCall puffCall = puffChain.task;
            Puff.PuffToken currentRoute = puffCall.currentRoute();
            EventReporter eventReporter = puffCall.metrics;
            eventReporter.addLog(new LogMessage(getName().concat(".onIntercept()")));
            // When a route is already set, the fetch, route setup and size check are all skipped.
            if (currentRoute == null) {
                // startTime and endTime bracket only the token fetch; on failure, an endTime that
                // is already set is kept.
                eventReporter.startTime = System.currentTimeMillis();
                PuffTokenCache.TokenItem2 readOrRequestToken2;
                try {
                    // Holding the cache's monitor makes the take-or-request sequence atomic for
                    // all callers that lock the same cache.
                    synchronized (this.tokenManager) {
                        readOrRequestToken2 = readOrRequestToken(puffCall);
                    }
                } catch (Throwable th) {
                    if (eventReporter.endTime == 0) {
                        eventReporter.endTime = System.currentTimeMillis();
                    }
                    throw th;
                }
                eventReporter.endTime = System.currentTimeMillis();
                if (readOrRequestToken2 == null) {
                    PuffBean puffBean = puffCall.bean;
                    throw new TokenException("Tokens == null! suffix: " + puffBean.getFilePath() + ", path: " + puffBean.resource.getLocation());
                }
                readOrRequestToken2.toString();
                prepareCacheFiles(puffCall.bean.module, readOrRequestToken2.tokens);
                // Routes must be installed before currentRoute can return the token that
                // checkFileSize reads.
                puffChain.task.setRoutes(readOrRequestToken2.tokens);
                Puff.PuffToken currentRoute2 = puffChain.task.currentRoute();
                if (currentRoute2 == null) {
                    throw new TokenException("current Token is null.");
                }
                PuffBean puffBean2 = puffCall.bean;
                // Chunk-compose beans skip the size check.
                if (!(puffBean2 instanceof ChunkComposePuffBean)) {
                    checkFileSize(puffCall, currentRoute2);
                }
            }
            PuffCall puffCall2 = puffChain.task;
            synchronized (puffCall2) {
                // Incremented once per pass through this interceptor, under the call's own monitor
                // so concurrent increments are not lost.
                puffCall2.nextDelay++;
            }
            eventReporter.addTimingLog(new LogMessage(getName() + ".onIntercept() :【 " + (System.currentTimeMillis() - currentTimeMillis) + " 】"));
        } finally {
            this.lock.unlock();
        }
        return puffChain.proceed(puffChain.task);
    }

    /**
     * Tops up the cache for the command's key by requesting the shortfall below maxConcurrency,
     * plus one. With maxConcurrency 3 and one cached token it asks for 3; with 3 or more cached it
     * asks for none. Request failures are only logged.
     */
    @Override
    public final void onCommand(PuffChain puffChain, PuffCommand puffCommand) {
        String routeKey = resolveRouteKey(puffChain.task);
        PuffTokenCache puffTokenCache = this.tokenManager;
        String str = puffCommand.module;
        PuffFileType puffFileType = puffCommand.fileType;
        String b2 = puffCommand.getFilePath();
        puffTokenCache.getClass();
        String buildKey = PuffTokenCache.buildKey(str, puffFileType, b2, routeKey);
        int i2 = 0;
        int i3 = 0;
        synchronized (puffTokenCache) {
            // the first map that holds a list for the key decides the cached count
            for (int i4 = 0; i4 < 2; i4++) {
                List<PuffTokenCache.TokenItem2> list = (i4 == 0 ? puffTokenCache.testTokenMap : puffTokenCache.tokenMap).get(buildKey);
                if (list != null) {
                    i3 = list.size();
                    break;
                }
            }
        }
        // Only the peeked token's expiry is checked; if it has expired, removeToken is called for
        // the key and the count is treated as zero.
        if (i3 > 0) {
            PuffTokenCache.TokenItem2 tokenItem = this.tokenManager.peekToken(puffCommand.module, puffCommand.fileType, puffCommand.getFilePath(), false, routeKey);
            if (tokenItem != null && tokenItem.expireTime < System.currentTimeMillis()) {
                this.tokenManager.removeToken(puffCommand.module, puffCommand.fileType, puffCommand.getFilePath(), routeKey);
                i3 = 0;
            }
        }
        int i5 = puffChain.task.client.config.maxConcurrency;
        if (i3 < i5) {
            i2 = i5 - i3;
        }
        Objects.toString(puffCommand.fileType);
        if (i2 > 0) {
            try {
                requestTokens(puffChain.task, i2 + 1);
            } catch (Throwable th) {
                CollectionUtils.logThrowable(th);
            }
        }
    }

    /**
     * Builds a token-step error, retryable by default with code 1, from the deepest cause. HTTP
     * errors take the response code and a message naming the response and URL, and a 4xx code such
     * as 403 turns retrying off; other errors get a code from UploadErrors.
     */
    @Override
    public final Puff.PuffResponse onError(Throwable th) {
        String str;
        Puff.PuffError puffError = new Puff.PuffError();
        puffError.rescueMe = true;
        puffError.step = "token";
        puffError.code = 1;
        int logLevel = UriFileUtils.DEFAULT_FLAG;
        // unwrap to the root cause
        Throwable cause;
        do {
            cause = th.getCause();
            if (cause != null) {
                th = cause;
            }
        } while (cause != null);
        str = th.getClass().getSimpleName() + ": " + th.getMessage();
        if (th instanceof HttpException) {
            HttpException httpException = (HttpException) th;
            puffError.code = httpException.getResponseCode();
            puffError.message = "response(" + httpException.getResponseMessage() + "),url(" + httpException.getUrl() + ")";
            if (puffError.code >= 400 && puffError.code < 500) {
                puffError.rescueMe = false;
            }
        } else {
            puffError.code = UploadErrors.toErrorCode(th);
        }
        String str2 = puffError.message;
        // With no message set, the cause's class name and message are used; a message containing
        // err_msg also turns retrying off.
        if (str2 == null || str2.length() == 0) {
            puffError.message = str;
        } else if (puffError.rescueMe && puffError.message.contains("err_msg")) {
            puffError.rescueMe = false;
        }
        // The -20005 code, also returned for size failures in ExecuteUploadInterceptor, is never
        // retried.
        if (puffError.code == -20005) {
            puffError.rescueMe = false;
        }
        return new Puff.PuffResponse(puffError);
    }

    /**
     * Subclasses may override this to split the cache by route; an empty result becomes
     * __default__ in resolveRouteKey.
     */
    public String getRouteKey(PuffCall puffCall) {
        return "__default__";
    }

    /**
     * Takes a token from the cache for the bean's module, type, path and route, passing the
     * client's debug flag. On a miss, it requests maxConcurrency tokens and returns one of them.
     */
    public final PuffTokenCache.TokenItem2 readOrRequestToken(PuffCall puffCall) throws Exception {
        PuffBean puffBean = puffCall.bean;
        String resolveRouteKey = resolveRouteKey(puffCall);
        PuffTokenCache.TokenItem2 takeToken = this.tokenManager.takeToken(puffBean.module, puffBean.fileType, puffBean.getFilePath(), puffCall.client.config.debug, resolveRouteKey);
        EventReporter eventReporter = puffCall.metrics;
        if (takeToken == null) {
            puffBean.getFilePath();
            return requestTokens(puffCall, puffCall.client.config.maxConcurrency);
        }
        eventReporter.addLog(new LogMessage(getName().concat(".readOrRequestToken(tokenItem is not null)")));
        return takeToken;
    }

    /**
     * Asks createTokenItems for the given number of tokens and tags each with the cache key. It
     * appends them to the test map when debug is on, or to the normal map otherwise, creating the
     * list on first use. It then takes one back through takeToken.
     */
    public final PuffTokenCache.TokenItem2 requestTokens(PuffCall puffCall, int i2) throws Exception {
        String resolveRouteKey = resolveRouteKey(puffCall);
        List<PuffTokenCache.TokenItem2> createTokenItems = createTokenItems(puffCall, i2);
        PuffBean puffBean = puffCall.bean;
        PuffConfig puffConfig = puffCall.client.config;
        boolean z = false;
        if (puffConfig != null) {
            z = puffConfig.debug;
        }
        PuffTokenCache puffTokenCache = this.tokenManager;
        String str = puffBean.module;
        PuffFileType puffFileType = puffBean.fileType;
        String filePath = puffBean.getFilePath();
        puffTokenCache.getClass();
        String buildKey = PuffTokenCache.buildKey(str, puffFileType, filePath, resolveRouteKey);
        Iterator<PuffTokenCache.TokenItem2> it = createTokenItems.iterator();
        while (it.hasNext()) {
            it.next().tag = buildKey;
        }
        // The append happens under the cache's monitor so it cannot interleave with other code
        // that locks the cache.
        synchronized (puffTokenCache) {
            LinkedList<PuffTokenCache.TokenItem2> linkedList = (z ? puffTokenCache.testTokenMap : puffTokenCache.tokenMap).get(buildKey);
            if (linkedList == null) {
                linkedList = new LinkedList<>();
                if (z) {
                    puffTokenCache.testTokenMap.put(buildKey, linkedList);
                } else {
                    puffTokenCache.tokenMap.put(buildKey, linkedList);
                }
            }
            linkedList.addAll(createTokenItems);
        }
        return this.tokenManager.takeToken(puffBean.module, puffBean.fileType, puffBean.getFilePath(), puffCall.client.config.debug, resolveRouteKey);
    }

    /**
     * The base version always throws, so the class works only through a subclass that returns the
     * token items.
     */
    public List<PuffTokenCache.TokenItem2> createTokenItems(PuffCall puffCall, int i2) throws Exception {
        throw new IllegalArgumentException("You must override this function!");
    }

    /**
     * Uses the overridable route key, falling back to __default__ when it is empty. When the call,
     * bean and option are all present, it also records the key in the option's extraData under
     * puff_extra_token_route_key.
     */
    public final String resolveRouteKey(PuffCall puffCall) {
        String routeKey = getRouteKey(puffCall);
        if (TextUtils.isEmpty(routeKey)) {
            routeKey = "__default__";
        }
        if (!(puffCall == null || puffCall.bean == null || puffCall.bean.option == null)) {
            puffCall.bean.option.extraData.put("puff_extra_token_route_key", routeKey);
        }
        return routeKey;
    }
}
