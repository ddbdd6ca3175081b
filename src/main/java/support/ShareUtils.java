package support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Helpers of the share platforms: whether a target app is installed, and the Uri under which a
 * local file is handed to it.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A content Uri of the app's FileProvider (authority PACKAGE.fileprovider) for the file, or a
     * file Uri where no such provider is declared. With an intent, the Uri is put in its
     * EXTRA_STREAM with a read grant.
     */
    public static Uri getShareUri(Context context, Intent intent, File file) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            uri = Uri.fromFile(file);
        }
        if (intent != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return uri;
    }
}
