/*
 * Selects one of two deferred actions by type. Type 0 runs the upload-guide tap flow: it logs an
 * edit_clone_upload_click event, then starts an upload at PhotoPosition(0, 0) through the view
 * model if the account is logged in, or asks for login from the given Context if not. Any other
 * type logs an unsign-contract failure and passes the ErrorData to the UnsignContractCallback's
 * onFailure. Both paths return Unit.
 */
package lora.createlist;

import analytics.EventParams;

import android.content.Context;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.ui.UnsignContractCallback;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.lora.viewmodel.PhotoPosition;
import com.renvozo.picchi.foundation.service.AccountManager;
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger;
import com.renvozo.picchi.foundation.util.EventTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UploadOrErrorAction implements Function0 {
    public final int type;
    public final Object target;
    public final Object argument;

    public UploadOrErrorAction(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;
        switch (type) {
            case 0:
                LoraViewModel loraViewModel = (LoraViewModel) target;
                Context context = (Context) argument;
                EventTracker.track("edit_clone_upload_click", EventParams.build("page_name", "upload_guide", EventTracker.instance, "edit_clone_upload_click", "eventId"));
                // Login state is read when the tap happens; a logged-out tap never reaches the
                // view model.
                if (AccountManager.isLoggedIn()) {
                    loraViewModel.selectPosition(new PhotoPosition(0, 0));
                    loraViewModel.startUpload(new PhotoPosition(0, 0));
                    return Unit.INSTANCE;
                }
                AccountManager.requestLogin(context, AppLoginTrigger.HOME_PAGE_LORA);
                return Unit.INSTANCE;
            default:
                UnsignContractCallback unsignCallback = (UnsignContractCallback) target;
                ErrorData errorData = (ErrorData) argument;
                // Logged before onFailure, so the trace is written even if the callback throws.
                SSLog.d("LanveBexApiHelper", "unSignContract->onSubRequestFailed");
                unsignCallback.onFailure(errorData);
                return Unit.INSTANCE;
        }
    }
}
