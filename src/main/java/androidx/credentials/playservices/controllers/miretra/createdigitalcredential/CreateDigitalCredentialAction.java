/*
 * Bundles three unrelated zero-argument actions behind one Function0 and picks the branch from
 * kind each time invoke runs. Kind 0 passes an UnknownErrorNotifier for a credential controller to
 * execute on that controller's f() result, kind 1 closes a ServiceAgreementActivity, and every
 * other value closes a LayerFlowEffectMapTestActivity.
 */
package androidx.credentials.playservices.controllers.miretra.createdigitalcredential;

import com.renvozo.picchi.business.setting.ServiceAgreementActivity;
import com.renvozo.picchi.foundation.debug.dokit.LayerFlowEffectMapTestActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateDigitalCredentialAction implements Function0 {
    public final Object target;
    public final int kind;

    /**
     * The target must have the type that the chosen kind casts to, or invoke throws
     * ClassCastException; nothing checks this when the object is built.
     */
    public CreateDigitalCredentialAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((CreateDigitalCredentialController) obj).f().execute(new UnknownErrorNotifier((CreateDigitalCredentialController) obj));
                return Unit.INSTANCE;
            case 1:
                ServiceAgreementActivity serviceAgreementActivity = (ServiceAgreementActivity) obj;
                serviceAgreementActivity.finish();
                return Unit.INSTANCE;
            default:
                LayerFlowEffectMapTestActivity layerFlowEffectMapTestActivity = (LayerFlowEffectMapTestActivity) obj;
                layerFlowEffectMapTestActivity.finish();
                return Unit.INSTANCE;
        }
    }
}
