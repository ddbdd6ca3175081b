/*
 * Serves two callbacks, selected by kind. With kind 0, target is a ChooseMediaProtocol and
 * argument is a FragmentActivity, and the three inputs are a capture Intent, a file path and a
 * fallback camera Uri. Any other kind treats target as a Function1 and forwards it, argument and
 * the coroutine context to CoroutineUtils.callOnUndelivered.
 */
package com.renvozo.webview.protocol.media;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.ActivityResultFragment;

import java.io.File;

import coroutines.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 *
 * kind 为 0 时处理 chooseMedia 的拍摄结果，否则把未送达的元素交给回调处理
 *
 */
public final class ChooseMediaCallback implements Function3<Object, Object, Object, Object> {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ChooseMediaCallback(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        switch (kind) {
            case 0: {
                ChooseMediaProtocol protocol = (ChooseMediaProtocol) target;
                FragmentActivity activity = (FragmentActivity) argument;
                Intent intent = (Intent) p1;
                String path = (String) p2;
                Uri takeCameraUri = (Uri) p3;
                if (intent != null) {
                    // The Intent's output extra is stored in outputUri before the capture screen
                    // is launched through ActivityResultFragment.
                    protocol.outputUri = (Uri) intent.getParcelableExtra("output");
                    ActivityResultFragment fragment = new ActivityResultFragment(intent, protocol);
                    fragment.show(activity);
                } else {
                    Intent resultIntent = new Intent();
                    // A non-empty path takes priority and becomes a file Uri. A null or empty path
                    // falls back to takeCameraUri, which may itself be null. In both cases
                    // onActivityResult gets result code -1.
                    if (path != null && path.length() != 0) {
                        Uri uri = Uri.fromFile(new File(path));
                        resultIntent.setData(uri);
                    } else {
                        resultIntent.setData(takeCameraUri);
                    }
                    protocol.onActivityResult(-1, resultIntent);
                }
                return Unit.INSTANCE;
            }
            default: {
                Function1 onUndelivered = (Function1) target;
                Throwable throwable = (Throwable) p1;
                CoroutineContext context = (CoroutineContext) p3;
                CoroutineUtils.callOnUndelivered(onUndelivered, argument, context);
                return Unit.INSTANCE;
            }
        }
    }
}
