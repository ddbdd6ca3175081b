/*
 * Schedules downloads keyed by URL across two FIFO waiting queues, taking NORMAL tasks before
 * PRELOAD ones and running at most maxConcurrent at once. enqueue, onTaskFinished and
 * promoteToNormal each update the queues, the url index and the active set, then call
 * takeReadyTasks to fill free slots. onTaskFinished and promoteToNormal pass the tasks it returns
 * to startTasks, while enqueue hands them back to its caller. A task is in tasksByKey only while
 * it waits and in activeKeys only while it runs, so a URL that is waiting or running is not queued
 * or started a second time.
 */
package com.renvozo.mtaimodelsdk.model.manager;

import app.aimodel.DownloadManager;
import app.aimodel.DownloadProgressListener;
import app.callback2.StatusCallback;
import app.download.DownloadCallback;
import app.download.DownloadClient;
import app.storage2.FileUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import http.body.v;

public final class PriorityDownloadScheduler {

    /**
     * NORMAL tasks are served first; a PRELOAD task is taken only when the normal queue holds no
     * live task.
     */
    public enum Priority { NORMAL, PRELOAD }

    public final DownloadManager downloader;

    // 等待队列（FIFO）
    public final ArrayDeque<DownloadTask> normalQueue = new ArrayDeque<>();
    /**
     * Queues may hold stale entries; takeReadyTasks skips any entry that is no longer the exact
     * task mapped for its url in tasksByKey.
     */
    public final ArrayDeque<DownloadTask> preloadQueue = new ArrayDeque<>();

    // 索引：url -> task（用于提升优先级/去重）
    public final HashMap<String, DownloadTask> tasksByKey = new HashMap<>();

    // 执行中任务的 url，用于去重和计数
    public final HashSet<String> activeKeys = new HashSet<>();
    /**
     * takeReadyTasks stops filling when activeCount reaches this cap; with 15 and 14 running, a
     * pass takes at most one more task.
     */
    public int maxConcurrent = 15;
    /**
     * Goes up with each key added to activeKeys in takeReadyTasks and goes down only when
     * onTaskFinished really removes a key, never below zero.
     */
    public int activeCount = 0;

    public PriorityDownloadScheduler(DownloadManager downloader) {
        this.downloader = downloader;
    }

    /** 入队一个下载任务；返回本次可立即开始执行的任务（可能为空） */
    public final ArrayList<DownloadTask> enqueue(DownloadTask task) {
        String key = task.url;

        // 已经在执行：不需要二次启动
        if (activeKeys.contains(key)) {
            // The new task and its callback are not stored anywhere, so only the running task's
            // callback is kept.
            return new ArrayList<>();
        }

        // 已在等待：提升优先级并尝试调度
        DownloadTask existing = tasksByKey.get(key);
        if (existing != null) {
            // The waiting task keeps its own directory, fileName and callback; a NORMAL request
            // moves it to the normal queue, a PRELOAD request changes nothing but still runs a
            // scheduling pass.
            upgradePriority(key, task.priority);
            return takeReadyTasks();
        }

        // 新任务：入队并尝试调度
        tasksByKey.put(key, task);
        if (task.priority == Priority.NORMAL) {
            normalQueue.addLast(task);
        } else {
            preloadQueue.addLast(task);
        }
        // Returned tasks already count in activeCount and hold their slots until onTaskFinished is
        // called with their url, so the caller is expected to start them, for example via
        // startTasks.
        return takeReadyTasks();
    }

    /** 某下载任务完成（成功/失败）后调用：释放并尝试补位，启动新补位的任务 */
    public final void onTaskFinished(String key) {
        ArrayList<DownloadTask> ready;
        // Bookkeeping runs under the lock while startTasks runs after it, so starting requests
        // does not hold the scheduler lock.
        synchronized (this) {
            // 如果这是一个执行中的任务，完成时会将activeKeys和activeCount释放
            if (activeKeys.remove(key)) {
                if (activeCount > 0) activeCount--;
            }
            ready = takeReadyTasks();
        }
        startTasks(ready);
    }

    /** 把优先级提升为 NORMAL，并启动因此可执行的任务 */
    public final void promoteToNormal(String key, Priority priority) {
        if (priority != Priority.NORMAL) {
            // Only a NORMAL target counts as a promotion; anything else returns without a
            // scheduling pass.
            return;
        }
        ArrayList<DownloadTask> ready;
        synchronized (this) {
            // false when the url is not waiting (unknown or already running) or is already NORMAL;
            // no slot state changed, so nothing is started.
            if (!upgradePriority(key, priority)) {
                return;
            }
            ready = takeReadyTasks();
        }
        startTasks(ready);
    }

    /** 尝试填满并发槽位，返回本次取出的任务 */
    public final ArrayList<DownloadTask> takeReadyTasks() {
        ArrayList<DownloadTask> out = new ArrayList<>();
        // Trace: normal [A], preload [B, C], 13 of 15 active: A is taken, then B, activeCount hits
        // 15 and C keeps waiting.
        while (activeCount < maxConcurrent) {
            // 先取 NORMAL，再取 PRELOAD；仅取“仍在队列中”的任务，丢弃已被提升或取消的陈旧引用
            DownloadTask t = null;
            while (!normalQueue.isEmpty()) {
                DownloadTask candidate = normalQueue.pollFirst();
                // Identity check drops entries whose url now maps to another task or to nothing.
                if (tasksByKey.get(candidate.url) == candidate) {
                    t = candidate;
                    break;
                }
            }
            if (t == null) {
                while (!preloadQueue.isEmpty()) {
                    DownloadTask candidate = preloadQueue.pollFirst();
                    if (tasksByKey.get(candidate.url) == candidate) {
                        t = candidate;
                        break;
                    }
                }
            }
            if (t == null) break;

            // 标记为执行中
            String key = t.url;
            // Removing from tasksByKey and adding to activeKeys moves the task from waiting to
            // running, so a later enqueue of the same url hits the activeKeys check.
            tasksByKey.remove(key);
            activeKeys.add(key);
            activeCount++;
            out.add(t);
        }
        return out;
    }

    /** 提升优先级：preload -> normal（并从 preload 移出放到 normal 队尾） */
    public final boolean upgradePriority(String key, Priority target) {
        if (target != Priority.NORMAL) return false;

        DownloadTask task = tasksByKey.get(key);
        if (task == null) return false;

        if (task.priority == Priority.NORMAL) return false;

        // 从 preload 队列移除并放到 normal 队尾
        preloadQueue.remove(task);
        task.priority = Priority.NORMAL;
        // The promoted task goes behind the NORMAL tasks already waiting, not to the front.
        normalQueue.addLast(task);
        return true;
    }

    /** 下载任务 */
    public static final class DownloadTask {
        public final String directory;
        public final String fileName;
        public final String url;
        public final StatusCallback<String> callback;
        /**
         * Not final because upgradePriority changes it in place.
         */
        public Priority priority;

        public DownloadTask(String directory, String fileName, String url,
                            StatusCallback<String> callback, Priority priority) {
            this.directory = directory;
            this.fileName = fileName;
            this.url = url;
            this.callback = callback;
            this.priority = priority;
        }
    }

    /** 为每个任务发起从本地已下载长度处续传的下载请求（Range 头） */
    public final void startTasks(ArrayList<DownloadTask> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask download = tasks.get(i);
            String directory = download.directory;
            String fileName = download.fileName;
            String url = download.url;
            StatusCallback<String> callback = download.callback;
            // Single-element arrays act as mutable holders shared with the listener and callback
            // built below.
            int[] progress = new int[]{0};
            File file = new File(directory, fileName);
            DownloadClient client = downloader.downloadClient;
            DownloadProgressListener listener = new DownloadProgressListener(this.downloader, url, progress, callback, file);
            // prepareFile runs before file.length() is read, so the resume offset reflects the
            // file as that call leaves it.
            FileUtils.prepareFile(file);
            long[] downloaded = new long[]{0L};
            // Example: 4096 bytes on disk gives "bytes=4096-"; a missing file has length 0 and
            // gives "bytes=0-".
            long[] rangeStart = new long[]{file.length()};
            v.a_2 requestBuilder = new v.a_2();
            requestBuilder.h(url);
            requestBuilder.c("RANGE", "bytes=" + rangeStart[0] + "-");
            v request = new v(requestBuilder);
            client.getHttpClient().a(request).S(new DownloadCallback(client, listener, file, rangeStart, downloaded));
        }
    }
}
