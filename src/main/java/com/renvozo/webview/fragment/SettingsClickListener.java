package com.renvozo.webview.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the app's page in the system settings, where the denied permission can be turned on, and
 * closes the dialog.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final PermissionDialogFragment host;

    public SettingsClickListener(PermissionDialogFragment host) {
        this.host = host;
    }

    @Override public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", view.getContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (Exception ignored) {
            // No settings screen to open; the dialog still closes.
        }
        this.host.dismissAllowingStateLoss();
    }
}
