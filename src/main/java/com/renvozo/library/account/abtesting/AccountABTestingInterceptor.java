package com.renvozo.library.account.abtesting;

/**
 * 宿主的 AB 实验拦截：interceptor 对给定 client 返回 true 时走实验分支（MTAccount 默认始终 false）。
 */
public interface AccountABTestingInterceptor {
    boolean interceptor(String clientId);
}
