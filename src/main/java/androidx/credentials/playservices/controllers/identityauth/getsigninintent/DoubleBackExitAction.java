/*
 * Implements two Function0 actions chosen by kind. Kind 0 hands the controller's h() an
 * ExceptionRunnable that later reports the exception through g().a. Any other kind handles
 * press-twice-to-exit. The MutableState holds the time of the last press that showed the hint. A
 * press more than 2000 ms after that time shows a toast and records the new time, while a quicker
 * press finishes the activity.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.credentials.exceptions.GetCredentialException;

import com.renvozo.picchi.PicchiApplication;
import com.renvozo.picchi.foundation.initial.initializers.DefaultPopupHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import popup.PopupRequest;
import popup.ToastUtil;

public final class DoubleBackExitAction implements Function0 {
    // Selects which of the shared actions this instance runs.
    public final int kind;
    public final Object target;
    public final Object argument;

    public DoubleBackExitAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                CredentialProviderGetSignInIntentController controller = (CredentialProviderGetSignInIntentController) this.target;
                GetCredentialException exception = (GetCredentialException) this.argument;
                controller.h().execute(new ExceptionRunnable(controller, exception));
                return Unit.INSTANCE;
            default:
                Context context = (Context) this.target;
                MutableState<Long> state = (MutableState<Long>) this.argument;
                long currentTime = System.currentTimeMillis();
                // A second back press within 2 seconds finishes the activity; otherwise show a hint.
                if (currentTime - ((Number) state.getValue()).longValue() > 2000) {
                    // Only a press that shows the hint updates the stored time, so the window is
                    // measured from that press. For example, with a stored 10000 and a press at
                    // 11500 the gap is 1500, which finishes; a press at 12500 instead shows the
                    // hint and stores 12500.
                    state.setValue(currentTime);
                    PopupRequest request = new PopupRequest();
                    Context appContext = PicchiApplication.appContext;
                    // The hint text is looked up through the application context holder, not
                    // through the context passed in.
                    request.text = PicchiApplication.ApplicationContextHolder.getAppContext().getString(2131953612);
                    request.handler = new DefaultPopupHandler();
                    ToastUtil.show(request);
                } else {
                    // When the context is not an Activity, a quick press does nothing and the
                    // stored time stays unchanged.
                    Activity activity = context instanceof Activity ? (Activity) context : null;
                    if (activity != null) {
                        activity.finish();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
