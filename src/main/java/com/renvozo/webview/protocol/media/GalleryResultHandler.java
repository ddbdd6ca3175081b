/*
 * Routes a gallery outcome given as an Intent, a file path or a Uri. An Intent takes priority: its
 * EXTRA_OUTPUT target is kept in cameraUri and the Intent is launched through
 * ActivityResultFragment. Otherwise an OK (-1) result is reported at once.
 */
package com.renvozo.webview.protocol.media;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.ActivityResultFragment;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class GalleryResultHandler implements Function3<Intent, String, Uri, Unit> {
    public GalleryResultHandler(ChooseMediaProtocol protocol, FragmentActivity activity) {
        this.protocol = protocol;
        this.$activity = activity;
    }

    @Override
    public final Unit invoke(Intent intent, String str, Uri uri) {
        Intent intent2 = intent;
        String str2 = str;
        Uri uri2 = uri;
        ChooseMediaProtocol protocol = this.protocol;
        if (intent2 != null) {
            protocol.cameraUri = (Uri) intent2.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            new ActivityResultFragment(intent2, protocol).showFragment(this.$activity);
        } else {
            Intent intent3 = new Intent();
            if (str2 != null && !str2.isEmpty()) {
                intent3.setData(Uri.fromFile(new File(str2)));
            } else {
                intent3.setData(uri2);
            }
            protocol.onResult(-1, intent3);
        }
        return Unit.INSTANCE;
    }

    public final ChooseMediaProtocol protocol;
    public final FragmentActivity $activity;
}
