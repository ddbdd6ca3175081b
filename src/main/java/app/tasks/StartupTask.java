/*
 * Runnable that calls AppEventsCore.initialize on whichever thread runs it.
 */
package app.tasks;

public final class StartupTask implements Runnable {
    @Override
    public final void run() {
        AppEventsCore.initialize();
    }
}
