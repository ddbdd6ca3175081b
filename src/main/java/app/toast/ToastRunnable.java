/*
 * Carries a message and flag to the main thread, then calls ToastManager.showToast with them,
 * swapping the constructor's argument order.
 */
package app.toast;

public final class ToastRunnable implements Runnable {

    public final String message;
    public final boolean longDuration;

    public ToastRunnable(boolean z, String str) {
        this.longDuration = z;
        this.message = str;
    }

    @Override
    public final void run() {
        boolean z = this.longDuration;
        String str = this.message;
        ToastManager.showToast(str, z);
    }
}
