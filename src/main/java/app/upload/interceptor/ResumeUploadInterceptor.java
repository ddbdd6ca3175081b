/*
 * Before the first attempt, reorders a task's upload routes so that routes whose server already
 * holds a usable resume record for this file come first. It then passes the task on down the
 * chain. The comparator scores each route 1 or 0 by reading that record file from disk, and it
 * keeps each score per token. The sorted array is stored back through setRoutes.
 */
package app.upload.interceptor;

import app.upload.EventReporter;
import app.upload.UriFileUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.interceptor.PuffCommand;

import app.upload.LogMessage;

import app.cache.CacheFile;
import app.cache.CacheKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

public final class ResumeUploadInterceptor implements UploadInterceptor {
    @Override
    public String getName() {
        return "ResumeUpload";
    }

    @Override
    public Puff.PuffResponse intercept(PuffChain chain) throws Exception {
        long startTime = System.currentTimeMillis();

        PuffCall task = chain.task;
        PuffBean bean = task.bean;


        Puff.PuffToken[] tokens;
        synchronized (task) {
            tokens = task.routes;
        }

        final EventReporter metrics = task.metrics;
        int routeIndex;
        synchronized (task) {
            routeIndex = task.routeIndex;
        }
        metrics.addLog(new LogMessage("ResumeUpload.onIntercept(tokenIndex is " +
                routeIndex + ")"));
        // Sorting happens only while routeIndex is 0. A retry that has already moved to a later
        // route keeps the existing order.
        if (routeIndex == 0) {
            // 排序
            final LinkedList<Puff.PuffToken> participants = new LinkedList<>(
                    Arrays.asList(tokens));
            Collections.sort(participants, new ResumeUploadInterceptor
                    .TokenCacheComparator(bean));
            // The list has the same length as tokens, so toArray fills the existing array in
            // place.
            participants.toArray(tokens);
            task.setRoutes(tokens);
            Arrays.toString(tokens);
        }

        metrics.addTimingLog(new LogMessage("ResumeUpload.onIntercept() :【 " + (System.currentTimeMillis() - startTime) + " 】"));
        return
                chain.proceed(task);
    }

    public final class TokenCacheComparator implements Comparator<Puff.PuffToken> {

        /**
         * Holds one score per token for a single sort. compare asks about the same token many
         * times, but each record file is read at most once.
         */
        public final HashMap<Puff.PuffToken, Integer> cache = new HashMap<>();

        public final PuffBean bean;

        public TokenCacheComparator(PuffBean bean) {
            this.bean = bean;
        }

        /**
         * Returns 1 only when the server has both an uploadHandler key and an uploadTask
         * directory, and the record file built from them is within the age limit and has at least
         * one byte. Every other case scores 0, including an IOException.
         */
        public final int cacheScore(Puff.PuffToken token) {
            Integer score = cache.get(token);
            if (score == null) {
                boolean cache = false;
                // 是否包含缓存文件
                Puff.PuffServer uploadToken = token.server;
                if (uploadToken != null) {
                    CacheKey cacheKey = uploadToken.uploadHandler;
                    CacheFile uploadTask = uploadToken.uploadTask;
                    if (cacheKey != null && uploadTask != null) {
                        String recordKey = UriFileUtils.buildCacheKey(bean, cacheKey);
                        File file = new File(uploadTask.directory,
                                CacheFile.toFileName(recordKey));
                        FileInputStream fileInputStream = null;
                        byte[] buffer = null;
                        try {
                            // 缓存文件超过 48 小时视为过期
                            if (file.lastModified() + 172800000L <
                                    new Date().getTime()) {
                                file.delete();
                            } else {
                                byte[] content = new byte[(int) file.length()];
                                fileInputStream = new FileInputStream(file);
                                final int read = fileInputStream.read(content);
                                // An empty file gives a zero-length array, read returns 0, buffer
                                // stays null, and the score is 0.
                                if (read != 0) {
                                    buffer = content;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (buffer != null && buffer.length > 0) {
                            cache = true;
                        }
                    }
                }
                // Here cache is the local flag, while this.cache is the score map.
                this.cache.put(token, score = cache ? 1 : 0);
            }
            return score;
        }

        @Override
        public int compare(Puff.PuffToken o1, Puff.PuffToken o2) {
            int left = cacheScore(o1);
            int right = cacheScore(o2);
            // Higher scores sort first. Collections.sort is stable, so routes A(0), B(1), C(0)
            // become B, A, C.
            return right - left;
        }
    }

    @Override
    public void onCommand(PuffChain chain, PuffCommand command) {}

    @Override
    public Puff.PuffResponse onError(Throwable e) {
        String step = "upload";
        String msg = e.getMessage();
        Puff.PuffError error =
                new Puff.PuffError(step, msg, 1);
        return new Puff.PuffResponse(error);
    }


}
