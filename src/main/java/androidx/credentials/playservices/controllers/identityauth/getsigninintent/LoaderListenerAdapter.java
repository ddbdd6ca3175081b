/*
 * Adapts one stored object to three listener interfaces, casting it to whatever each callback
 * needs. It is treated as a Context for MMKV library loading, as a VideoFrameProcessor.Listener
 * for shader errors, and as a SignInIntentLauncher for success results. An instance works only for
 * the callbacks whose cast matches its target; the others throw ClassCastException.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import android.content.Context;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoFrameProcessor;
import androidx.media3.effect.GlShaderProgram;

import com.renvozo.library.account.util.MMKVSharePreferences;
import com.tencent.mmkv.MMKV;

import listener.SuccessListener;

public final class LoaderListenerAdapter implements SuccessListener, GlShaderProgram.ErrorListener, MMKV.LibLoader {
    public final Object target;

    public LoaderListenerAdapter(Object obj) {
        this.target = obj;
    }

    @Override
    public void loadLibrary(String str) {
        MMKVSharePreferences.loadLibrary((Context) this.target, str);
    }

    @Override
    public void onError(final VideoFrameProcessingException e) {
        ((VideoFrameProcessor.Listener) this.target).onError(e);
    }

    @Override
    public void onSuccess(Object obj) {
        ((SignInIntentLauncher) this.target).invoke(obj);
    }
}
