package com.renvozo.library.account.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that holds its target (a fragment or an activity) weakly: the result is handed to
 * onPostExecuteWithType only while the target is still there.
 */
public abstract class AccountSdkWeakTargetAsyncTask<Target, Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final WeakReference<Target> targetRef;

    public AccountSdkWeakTargetAsyncTask(Target target) {
        this.targetRef = new WeakReference<>(target);
    }

    public Target getTarget() {
        return targetRef.get();
    }

    @Override
    protected void onPostExecute(Result result) {
        Target target = targetRef.get();
        if (target != null) {
            onPostExecuteWithType(target, result);
        }
    }

    public abstract void onPostExecuteWithType(Target target, Result result);
}
