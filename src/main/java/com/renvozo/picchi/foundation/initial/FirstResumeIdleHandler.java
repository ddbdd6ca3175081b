/*
 * Runs once, the next time the message queue goes idle. It clears the bootstrap's
 * handler-registered flag and then requests initialization with a reason tag. Returning false
 * removes this handler from the queue after that single run.
 */
package com.renvozo.picchi.foundation.initial;

import android.os.MessageQueue;

public final class FirstResumeIdleHandler implements MessageQueue.IdleHandler {

    @Override
    public final boolean queueIdle() {
        NativeSdkBootstrap.INSTANCE.setIdleHandlerRegistered(false);
        String message = "first-resume idle";
        NativeSdkBootstrap.INSTANCE.requestInitialize(message);
        return false;
    }
}
