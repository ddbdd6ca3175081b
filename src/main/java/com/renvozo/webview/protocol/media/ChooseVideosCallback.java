package com.renvozo.webview.protocol.media;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.ActivityResultFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * 视频多选回调
 */
public final class ChooseVideosCallback implements Function2<Object, Object, Object> {
    public final ChooseMediaProtocol protocol;
    public final FragmentActivity activity;

    public ChooseVideosCallback(final ChooseMediaProtocol protocol, final FragmentActivity activity) {
        this.protocol = protocol;
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        Intent videoIntent = (Intent) p1;
        List uris = (List) p2;
        ChooseMediaProtocol protocol = this.protocol;
        if (videoIntent != null) {
            ActivityResultFragment container = new ActivityResultFragment(videoIntent, protocol);
            container.showFragment(activity);
        } else {
            Intent resultIntent = new Intent();
            ClipData data = null;
            if (uris != null) {
                int index = 0;
                for (Object item : uris) {
                    int nextIndex = index + 1;
                    // index goes negative only after overflowing past Integer.MAX_VALUE, and
                    // throwIndexOverflow then throws.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    Uri uri = (Uri) item;
                    // The first Uri creates the ClipData and each later one is appended, so two
                    // Uris give two items. A null or empty list leaves data null.
                    if (index == 0) {
                        data = new ClipData("", new String[] {"video/*"}, new ClipData.Item(uri));
                    } else if (data != null) {
                        data.addItem(new ClipData.Item(uri));
                    }
                    index = nextIndex;
                }
            }
            // Even with no Uris, the protocol still receives a -1 result, just with null clip
            // data.
            resultIntent.setClipData(data);
            protocol.onResult(-1, resultIntent);
        }
        return Unit.INSTANCE;
    }
}
