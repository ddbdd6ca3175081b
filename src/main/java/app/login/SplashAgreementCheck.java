package app.login;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.renvozo.picchi.business.splash.StartupNavigator;

/**
 * Splash Agreement Check
 *
 * <p>Returns Unit for kind 0; otherwise reads the startup flow steps and returns true.
 */
public final class SplashAgreementCheck implements Function0 {

    public final /* synthetic */ int kind;

    public SplashAgreementCheck(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 yields Unit. Every other kind yields true regardless of the flow steps read.
        switch ( this.kind ) {
            case 0:
                return Unit.INSTANCE;
            default:
                final List<StartupNavigator.FlowStep> flowSteps = StartupNavigator.flowSteps;
                return true;
        }
    }
}
