/*
 * Two unrelated callbacks share this class, selected by actionKind. Kind 0 forwards a possibly
 * null shop item to a click listener. Any other kind clears a flag in a WebScreenViewModel's UI
 * state and reloads the WebView held in a MutableState.
 */
package com.renvozo.picchi.business.subscription.view;

import android.webkit.WebView;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;
import com.renvozo.picchi.foundation.service.web.viewmodel.WebScreenViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class ShopItemOrWebReloadAction implements Function0 {

    public final int actionKind;
    /**
     * Both payload and target are untyped. Their real types depend on actionKind and are checked
     * only by the casts inside invoke.
     */
    public final Object payload;
    public final Object target;

    public ShopItemOrWebReloadAction(int kind, Object data, Object aux) {
        this.actionKind = kind;
        this.payload = data;
        this.target = aux;
    }

    @Override
    public final Object invoke() {
        switch (actionKind) {
            case 0 -> {
                SubscriptionShopItem item = (SubscriptionShopItem) payload;
                Function1<SubscriptionShopItem, Unit> onItemClick = (Function1<SubscriptionShopItem, Unit>) target;
                if (item != null) {
                    onItemClick.invoke(item);
                }
                return Unit.INSTANCE;
            }
            default -> {
                WebScreenViewModel webViewModel = (WebScreenViewModel) payload;
                MutableState<WebView> webViewRef = (MutableState<WebView>) target;
                StateFlowImpl uiState = webViewModel.uiState;
                Object value;
                // 以 CAS 方式更新状态，把第二个字段置为 false，其余保持不变
                while (!uiState.compareAndSet(value = uiState.getValue(),
                        WebScreenViewModel.UiState.copy$default((WebScreenViewModel.UiState) value, null, false, 1))) {
                }
                // The reload happens only after the state update, and is skipped while no WebView
                // has been stored in the MutableState.
                WebView webView = webViewRef.getValue();
                if (webView != null) {
                    webView.reload();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
