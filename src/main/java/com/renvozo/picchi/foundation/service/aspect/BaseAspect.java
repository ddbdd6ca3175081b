/*
 * Static helpers for method advice: a time-limited result cache in one shared concurrent map,
 * cache-key builders, and pass-through handlers for call results. The proceed methods look up a
 * Result by key. A missing or stale entry goes through the catch path, which stores a Result
 * holding the caught throwable and the current time, then rethrows it. A fresh entry rethrows its
 * stored error or returns its data. genMethodCacheKey builds keys from the declaring class,
 * parameter types, method name and arguments, and clearCache empties the map for every caller,
 * subclasses included.
 */
package com.renvozo.picchi.foundation.service.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.renvozo.picchi.foundation.initial.AppStartup;
import com.renvozo.picchi.foundation.util.SafeLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseAspect {

    public static final String TAG = "MethodAspect";

    /**
     * Default freshness window in milliseconds, 45 seconds, used by proceedByCache without a limit
     * and by proceedByCacheUtilsValid.
     */
    private static final long OVER_TIME = 45000L;

    /**
     * Shared by all static methods here and visible to subclasses. ConcurrentHashMap rejects null
     * keys, so a null key makes get or put throw NullPointerException.
     */
    protected static final Map<String, Result> sCaches = new ConcurrentHashMap<>(20);

    /**
     * Returns callResult unchanged; whatever the try block throws is caught and dropped.
     */
    public static Object aroundOldResult(JoinPoint point, Object callResult) {
        try {
            throw null;
        } catch (Throwable ignored) {
        }
        return callResult;
    }

    /**
     * The result comes from the catch block, which returns null.
     */
    public static Object aroundOldResult(JoinPoint point) {
        try {
            throw null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Logs the join point at info level, then delegates with isObject set to false.
     */
    public static Object aroundResult(JoinPoint joinPoint, boolean hasCache, Object callResult, boolean debug) throws Throwable {
        SafeLogger.instance.info(TAG, "aroundResult==" + joinPoint);
        return aroundResult(joinPoint, hasCache, callResult, debug, false);
    }

    /**
     * Calls the policy-agreement check, ignores its return value, and hands back callResult as
     * given.
     */
    public static Object aroundResult(JoinPoint joinPoint,
        boolean hasCache, Object callResult, boolean debug, boolean isObject) throws Throwable {
        AppStartup.AgreedPolicyCheck.isPolicyAgreed();
        return callResult;
    }

    public static synchronized void clearCache() {
        sCaches.clear();
    }

    /**
     * limit is in milliseconds, and an entry is served only while its age is at most limit. With
     * limit 45000, an entry stored at t is still served at t+45000 and is recomputed at t+45001.
     */
    public static Object proceedByCache(JoinPoint proceedingJoinPoint, long limit) throws Throwable {
        String methodId = genJointCacheKey(proceedingJoinPoint);
        Result proceedResult = sCaches.get(methodId);
        if (proceedResult == null) {
            try {
                throw null;
            } catch (Throwable e) {
                // Caching the throwable with a timestamp means later calls within the limit
                // rethrow the same error instead of trying again.
                sCaches.put(methodId, new Result(null, System.currentTimeMillis(), e));
                throw e;
            }
        } else {
            if (System.currentTimeMillis() - proceedResult.time > limit) {
                try {
                    throw null;
                } catch (Throwable e) {
                    sCaches.put(methodId, new Result(null, System.currentTimeMillis(), e));
                    throw e;
                }
            } else {
                // Entries written by the catch paths carry null data, so their error is what
                // callers get.
                if (proceedResult.err != null) {
                    throw proceedResult.err;
                } else {
                    return proceedResult.data;
                }
            }
        }
    }

    public static Object proceedByCache(JoinPoint proceedingJoinPoint) throws Throwable {
        return proceedByCache(proceedingJoinPoint, OVER_TIME);
    }

    /**
     * Staleness here uses >=, so an entry aged exactly 45000 ms is recomputed, where
     * proceedByCache with the default limit would still serve it.
     */
    public static Object proceedByCacheUtilsValid(JoinPoint proceedingJoinPoint,
        boolean toEnum) throws Throwable {
        String methodId = mapFunction(proceedingJoinPoint);
        Result proceedResult = sCaches.get(methodId);
        if (proceedResult == null || System.currentTimeMillis() - proceedResult.time >= OVER_TIME) {
            try {
                throw null;
            } catch (Throwable e) {
                sCaches.put(methodId, new Result(null, System.currentTimeMillis(), e));
                throw e;
            }
        } else {
            if (proceedResult.err != null) {
                throw proceedResult.err;
            } else {
                // toEnum affects only cached List data, which is wrapped as an Enumeration over
                // the list; other types come back as stored.
                if (toEnum && proceedResult.data instanceof List) {
                    return Collections.enumeration((List) proceedResult.data);
                } else {
                    return proceedResult.data;
                }
            }
        }
    }

    public static String mapFunction(JoinPoint joinPoint) {
        throw null;
    }

    public static String genJointCacheKey(JoinPoint joinPoint) {
        throw null;
    }

    /**
     * Object parameter types print through Class.toString; for example, a String parameter adds
     * "[class java.lang.String]" to the key.
     */
    public static String genMethodCacheKey(Method method, Object[] args) {
        // The key holds Arrays.deepHashCode and Arrays.deepToString of the arguments, so distinct
        // arguments with equal hashes still get distinct keys. Null args give "0:null".
        String argsMD5 = Arrays.deepHashCode(args) + ":" + Arrays.deepToString(args);

        StringBuilder methodInfo = new StringBuilder();
        methodInfo.append(method.getDeclaringClass().getName())
                .append("-")
                .append(Arrays.toString(method.getParameterTypes()))
                .append("-")
                .append(method.getName());

        // Example: class a.B, method m(int), args {1} gives "a.B-[int]-m_32:[1]".
        methodInfo.append("_").append(argsMD5);
        return methodInfo.toString();
    }

    /**
     * Returns null for every index.
     */
    public static Object getArg(JoinPoint joinPoint, int index) {
        return null;
    }

    /**
     * One cache entry: data or err from the call, plus time, the System.currentTimeMillis value
     * when stored, which the proceed methods compare against their limit.
     */
    public static final class Result {

        /**
         * Fields are package-private and mutable, and are read directly by the proceed methods.
         */
        Object data;
        long time;
        Throwable err;

        public Result(Object data, long time, Throwable err) {
            this.data = data;
            this.time = time;
            this.err = err;
        }
    }
}
