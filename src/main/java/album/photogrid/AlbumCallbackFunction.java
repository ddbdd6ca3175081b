/*
 * Carries a no-argument callback whose behavior depends on kind, with target and argument cast
 * only when it runs. Kind 0 sends a photo click to the album view model. Kind 1 finishes a
 * redeem-code request on a b_2 callback. Any other kind passes a subscription shop item to a
 * Function1.
 */
package album.photogrid;

import com.renvozo.library.talnenix.bean.UseRedeemCodeData;
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AlbumCallbackFunction implements Function0 {
    public final Object argument;
    public final int kind;
    public final Object target;

    public AlbumCallbackFunction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((AlbumViewModel) this.target).onPhotoItemClick((albummodel.PhotoItem) this.argument);
                return Unit.INSTANCE;
            // a() runs before b(data) on the same target, and both run on every invocation.
            case 1:
                com.renvozo.library.mtsubxml.api.b_2 apiCallback = (com.renvozo.library.mtsubxml.api.b_2) this.target;
                UseRedeemCodeData data = (UseRedeemCodeData) this.argument;
                apiCallback.a();
                apiCallback.b(data);
                return Unit.INSTANCE;
            default:
                SubscriptionShopItem subscriptionShopItem = (SubscriptionShopItem) this.target;
                Function1 callback = (Function1) this.argument;
                // A null shop item skips the callback entirely, yet Unit is still returned, so the
                // caller can't tell the two cases apart.
                if (subscriptionShopItem != null) {
                    callback.invoke(subscriptionShopItem);
                }
                return Unit.INSTANCE;
        }
    }
}
