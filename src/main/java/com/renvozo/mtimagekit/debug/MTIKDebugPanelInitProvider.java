/*
 * Uses the ContentProvider start-up hook to initialize MTIKDebugPanelController with the
 * application context as soon as Android creates this provider. Every data operation does nothing
 * and returns 0 or null.
 */
package com.renvozo.mtimagekit.debug;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Initializes the debug panel when the provider is created.
 */
public final class MTIKDebugPanelInitProvider extends ContentProvider {
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // getContext() may be null, in which case init is skipped. The method still reports
        // successful creation by returning true.
        Context context = getContext();
        if (context != null) {
            MTIKDebugPanelController.init(context.getApplicationContext());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
