/*
 * Merges three unrelated deferred actions into one no-argument function, picking one by type on
 * each invoke. Type 0 records an upload-click event, then either selects and starts an upload at
 * position (0, 0) for a logged-in user or sends the user to login. Type 1 hands off to a text
 * context menu toolbar provider. Any other type logs and forwards BannersData to a
 * BannerRequestCallback. target and argument are untyped, so each branch casts them, and a
 * mismatch throws ClassCastException.
 */
package lora.createlist;

import analytics.EventParams;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;

import com.renvozo.library.talnenix.bean.BannersData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.ui.BannerRequestCallback;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.lora.viewmodel.PhotoPosition;
import com.renvozo.picchi.foundation.service.AccountManager;
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger;
import com.renvozo.picchi.foundation.util.EventTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiActionFunction0 implements Function0 {
    // Selects which of the merged actions this instance performs.
    public final int type;
    public final Object target;
    public final Object argument;

    public MultiActionFunction0(int type, Object target, Object argument) {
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
                // Login is checked on every call, so a user who logs in later gets the upload path
                // on the next tap.
                if (AccountManager.isLoggedIn()) {
                    // selectPosition runs before startUpload, each given its own new
                    // PhotoPosition(0, 0).
                    loraViewModel.selectPosition(new PhotoPosition(0, 0));
                    loraViewModel.startUpload(new PhotoPosition(0, 0));
                    return Unit.INSTANCE;
                }
                // Without login no upload starts; the Context opens login with the Lora home page
                // trigger.
                AccountManager.requestLogin(context, AppLoginTrigger.HOME_PAGE_LORA);
                return Unit.INSTANCE;
            case 1:
                // Returns whatever the provider helper returns, not Unit.
                return AndroidTextContextMenuToolbarProvider.b((AndroidTextContextMenuToolbarProvider) target, (TextContextMenuDataProvider) argument);
            default:
                BannerRequestCallback bannerCallback = (BannerRequestCallback) target;
                BannersData bannersData = (BannersData) argument;
                // The log line comes before onSuccess, so the trace is written even if the
                // callback throws.
                SSLog.d("LanveBexApiHelper", "getLanveBexBanner->inner->onSubRequestSuccess");
                bannerCallback.onSuccess(bannersData);
                return Unit.INSTANCE;
        }
    }
}
