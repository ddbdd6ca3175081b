/*
 * Runnable that runs WidgetHelper.process for one name and records a false status for that name if
 * processing throws.
 */
package com.renvozo.library.mtsubxml.widget;

import status.StatusStore;

public final class FileTask implements Runnable {
    public final String name;

    @Override
    public final void run() {
        String name = this.name;
        try {
            WidgetHelper.process(name);
        } catch (Exception e) {
            e.printStackTrace();
            // This method writes a status only when processing throws.
            StatusStore.setStatus(name, false);
        }
    }

    public FileTask(String name) {
        this.name = name;
    }
}
