package com.renvozo.library.account.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 账号 SDK 的后台任务线程池（初始化、取号、文件清理等）。
 */
public final class AccountSdkExecutorUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AccountSdkExecutorUtil() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
