/*
 * Shows the message through ToastUtils. If that throws, it prints the stack trace and posts the
 * same message through ToastManager instead.
 */
package com.renvozo.library.mtsubxml.widget;

import app.toast.ToastManager;

public final class DeferredReportTask implements Runnable {
    public final String message;
    public DeferredReportTask(String message) {
        this.message = message;
    }
    @Override
    public final void run() {
        try {
            ToastUtils.showToast(message);
        } catch (Exception e) {
            e.printStackTrace();
            // 失败时改用备用方式提示
            ToastManager.postToast(message, false);
        }
    }
}
