/*
 * Routes message dispatch events from the platform Looper to one replaceable LooperObserver. The
 * first successful setup installs a single reflective proxy as the process-wide Looper observer.
 * Later setups only swap the static observer that the proxy forwards to. Stopping clears that
 * observer, so the proxy stays installed but does nothing. The setup methods and the proxy handler
 * share only the static observer field and the registration flag.
 */
package com.renvozo.library.appcia.crash.delegate;

import android.os.Message;

import com.renvozo.library.appcia.base.log.AppCIALog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LooperObserverHelper {
    private static final String TAG = "LO";
    /**
     * Volatile so the unlocked first check sees a registration finished on another thread; it is
     * set only after setObserver succeeds.
     */
    private static volatile boolean isRegisterProxy = false;
    /**
     * The observer that the proxy forwards to; null means events are dropped.
     */
    private static LooperObserver sLObserver = null;

    public static void setupLooperObserver(LooperObserver looperObserver) {
        setupLooperObserverWithResult(looperObserver);
    }

    public static boolean setupLooperObserverWithResult(LooperObserver looperObserver) {
        // A null observer is rejected with a debug log and false, and the proxy is not installed.
        if (looperObserver != null) {
            try {
                // Double-checked locking so the proxy is registered at most once per process, even
                // with concurrent callers.
                if (!isRegisterProxy) {
                    synchronized (LooperObserverHelper.class) {
                        if (!isRegisterProxy) {
                            // Looper.setObserver is hidden, so it is reached through reflection with a proxy observer
                            Class<?> looperClass = Class.forName("android.os.Looper");
                            Class<?> observerClass = Class.forName("android.os.Looper$Observer");
                            Method setObserverMethod = looperClass.getDeclaredMethod("setObserver", observerClass);
                            setObserverMethod.setAccessible(true);
                            setObserverMethod.invoke(null, Proxy.newProxyInstance(observerClass.getClassLoader(), new Class<?>[]{observerClass}, new LooperObserverHelper.ObserverInvocationHandler()));
                            // Set only after the reflective call succeeds, so if any lookup or the
                            // invoke throws, a later call tries to register again.
                            isRegisterProxy = true;
                        }
                    }
                }

                // Replaces any earlier observer; the one installed proxy always dispatches to
                // whichever observer is current.
                sLObserver = looperObserver;
                return true;
            } catch (Throwable e) {
                // On failure the observer is cleared, so an already installed proxy forwards
                // nothing until a later setup succeeds.
                sLObserver = null;
                AppCIALog.e(TAG, e, "Err set l");
                return false;
            }
        } else {
            AppCIALog.d1(TAG, "API < 28, Looper.Observer not available");
            return false;
        }
    }

    public static void stopLooperObserver() {
        // Only the observer is cleared; the proxy stays registered with the Looper, and its
        // handler becomes a no-op.
        if (sLObserver != null) {
            sLObserver = null;
        }
    }

    /**
     * Maps Looper.Observer calls onto the current LooperObserver by method name.
     */
    public static class ObserverInvocationHandler implements InvocationHandler {
        private ObserverInvocationHandler() {
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // The field is read once into a local, so a concurrent stop cannot null it between
                // the check and the call.
                LooperObserver observer = LooperObserverHelper.sLObserver;
                if (observer != null) {
                    switch (method.getName()) {
                        case "messageDispatchStarting":
                            // The returned object is the token the platform passes back as args[0]
                            // to messageDispatched and dispatchingThrewException.
                            return observer.messageDispatchStarting();
                        case "messageDispatched":
                            observer.messageDispatched(args[0], (Message) args[1]);
                            break;
                        case "dispatchingThrewException":
                            observer.dispatchingThrewException(args[0], (Message) args[1], (Exception) args[2]);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Throwable e) {
                // Every failure, including bad casts of the args, is logged and swallowed, so
                // observer errors never reach the looper's dispatch.
                AppCIALog.e(TAG, e, "lper oih m f");
            }

            // Null is returned for the void callbacks, and for messageDispatchStarting when no
            // observer is set or the call fails.
            return null;
        }
    }
}
