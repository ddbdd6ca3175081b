/*
 * Runs one of three UI actions chosen by kind, casting first and second to the types that kind
 * needs. Kind 0 opens the login page for an Activity and later invokes a callback. Kind 1 stores a
 * dropdown option into a MutableState. Any other kind finishes preparing a banner video player
 * from its MediaPlayer, closes the holder's loading view and may start playback. Every branch
 * returns Unit.
 */
package app.login.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.ui.banner.BannerVideoHolder;
import com.renvozo.library.mtsubxml.ui.banner.SystemBannerVideoPlayer;
import com.renvozo.picchi.foundation.service.AccountManager;
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDispatcher implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The meaning of first and second depends on kind; objects of other types make invoke throw
     * ClassCastException at the casts.
     */
    public ActionDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    Activity activity = (Activity) this.first;
                    Function0 callback = (Function0) this.second;
                    try {
                        new LoginBuilder(UI.FULL_SCREEN);

                        AccountManager.INSTANCE.openLoginPage(activity, AppLoginTrigger.SIDEBAR_LOGIN);
                        // The callback is posted to the main looper 500 ms after openLoginPage
                        // returns, and no login result is checked before it runs.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.invoke(), 500L);
                    } catch (Exception e) {
                        Toast.makeText(activity, "全屏登录失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String option = (String) this.first;
                    // Kind 1 needs a String option and a MutableState: the dropdown's picked option
                    // becomes the state's value.
                    ((MutableState) this.second).setValue(option);
                    return Unit.INSTANCE;
                }
            default:
                {
                    SystemBannerVideoPlayer player = (SystemBannerVideoPlayer) this.first;
                    MediaPlayer mp = (MediaPlayer) this.second;
                    // The flags are switched and the video size is copied before updateTransform
                    // and the holder callbacks run.
                    player.preparing = false;
                    player.prepared = true;
                    player.videoWidth = mp.getVideoWidth();
                    player.videoHeight = mp.getVideoHeight();
                    player.updateTransform();
                    BannerVideoHolder holder = player.callback;
                    holder.getClass();
                    SSLog.d("LanveBexBannerVideoHolder", "onPrepared");
                    holder.closeLoading();
                    // Playback starts only when the holder asked for it (startVideoPlayback set
                    // playRequested) and no static fallback is showing.
                    if (player.getPlayRequested() && !holder.getFallbackToStatic()) {
                        holder.startVideoPlayback("onPrepared");
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
