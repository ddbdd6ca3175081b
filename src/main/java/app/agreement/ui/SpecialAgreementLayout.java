package app.agreement.ui;

import androidx.compose.animation.b_2;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.text.selection.AgreementExitAction;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.renvozo.library.account.activity.login.LoginOperatorCallback;
import com.renvozo.library.mtsubxml.ui.banner.BannerActionRunner;

import app.solratro.savepreference.VerticalSpacer;
import app.compose2.ComposeNodeHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Body lambda for one agreement screen. It lays out a top spacer sized by the screen padding, then
 * the agreement sentence with tappable terms and privacy phrases. Below that come a manually built
 * row with a checkbox bound to checkedState and an age-confirmation sentence. Last are a
 * Disagree/Continue button row and a closing spacer. The two link phrases run loginCallback and
 * callback in both sentences. The buttons use selectionState and banner as their actions.
 * Everything between startReusableNode and endNode becomes a child of the row.
 */
public final class SpecialAgreementLayout implements Function2 {
    public final LoginOperatorCallback loginCallback;
    public final ShowAgreementToastAction callback;
    public final boolean checked;
    public final AgreementExitAction selectionState;
    public final MutableState checkedState;
    public final BannerActionRunner banner;

    public SpecialAgreementLayout(LoginOperatorCallback loginCallback, ShowAgreementToastAction callback, boolean checked, AgreementExitAction selectionState, BannerActionRunner banner, MutableState checkedState) {
        this.loginCallback = loginCallback;
        this.callback = callback;
        this.checked = checked;
        this.selectionState = selectionState;
        this.banner = banner;
        this.checkedState = checkedState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object i) {
        Composer composerImpl = (Composer) composer;
        int intValue = (Integer) i;
        // The change word decides whether the body runs or is skipped. If its low two bits equal 2
        // (inputs unchanged), the runtime may skip; for example, 3 & 3 = 3 always executes.
        if (composerImpl.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Tracing runs only while a trace is in progress. The key and label tag this group
                // in the trace output.
                ComposerKt.traceEventStart(-1208185944, intValue, -1, "com.renvozo.picchi.business.useragreement.SpecialEUUKAgreementView.<anonymous>.<anonymous> (SpecialUserAgreementScreenKt.kt:354)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier height = SizeKt.height_3ABfNKs(companion, SpecialUserAgreementScreenKt.getScreenPadding());
            SpacerKt.Spacer(height, composerImpl, 6);
            String termsOfServiceText = "Before using Picchi, please carefully read our Terms of Service and Privacy Policy. By clicking \"Continue\", you accept our Terms of Service.";
            String instanceType = "Terms of Service";
            String privacyPolicyText = "Privacy Policy";
            // loginCallback serves as the terms action and callback as the privacy action. Default
            // mask 32 (bit 5) marks the sixth parameter, the font weight, as defaulted, which
            // matches the null passed.
            SpecialUserAgreementScreenKt.agreementOptionClickableText(termsOfServiceText, instanceType, privacyPolicyText, loginCallback, callback, null, composerImpl, 438, 32);
            VerticalSpacer.render(16, 6, composerImpl, companion);

            // Row holding the checkbox and the age confirmation text
            Alignment.Vertical vertical = Alignment.Companion.getTop();
            Arrangement.Horizontal horizontal = Arrangement.INSTANCE.getStart();
            // The row measures its children from the start edge and aligns them to the top. The
            // following steps emit the row's layout node by hand.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(horizontal, vertical, composerImpl, 48);
            int hash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composerImpl, 0));
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            final Modifier modifier = ComposedModifierKt.materializeModifier(composerImpl, companion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory = nodeCompanion.getConstructor();
            // Without an applier no node can be emitted, so this reports an invalid applier
            // instead of continuing.
            if (composerImpl.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // Opens the node that endNode closes. A new node is created on first composition and
            // reused after that.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(factory);
            } else {
                composerImpl.useNode();
            }
            Composer newComposer = Updater.constructor_impl(composerImpl);
            b_2.a(nodeCompanion, newComposer, measurePolicy, newComposer, localMap);
            // The materialized modifier and the composite key hash are applied to the node that
            // was just created or reused.
            Updater.set_impl_2(newComposer, modifier, ComposeNodeHelper.setCompositeKeyHash(nodeCompanion, newComposer, hash, newComposer));
            RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
            MutableState questionState = checkedState;
            boolean questionResult = (Boolean) questionState.getValue();
            // The Empty sentinel means this slot has no remembered value yet. The handler is then
            // built once and stored, so later recompositions reuse the same instance bound to
            // checkedState.
            Object onCheckedChange = composerImpl.rememberedValue();
            if (onCheckedChange == Composer.Companion.getEmpty()) {
                onCheckedChange = new SetTermsCheckedState(questionState);
                composerImpl.updateRememberedValue(onCheckedChange);
            }
            // The checkbox shows the value read from checkedState just above. Toggling it writes
            // that state through the remembered handler, which triggers recomposition.
            SpecialUserAgreementScreenKt.agreementCheckbox(questionResult, (Function1) onCheckedChange, null, composerImpl, 48);
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(companion, SpecialUserAgreementScreenKt.textSpacing), composerImpl, 6);
            // The age sentence uses the same link phrases and callbacks as the first sentence, and
            // the same flag words.
            SpecialUserAgreementScreenKt.agreementOptionClickableText("I confirm that I am at least 13. If I am under 18, I have guardian consent to accept the Terms of Service.", instanceType, privacyPolicyText, loginCallback, callback, null, composerImpl, 438, 32);
            // Closes the row node, ending its child list.
            composerImpl.endNode();
            VerticalSpacer.render(24, 6, composerImpl, companion);
            String startText = "Disagree";
            String endText = "Continue";
            // enabled comes from the checked field captured at construction, not from the
            // checkedState value read above. Default mask 224 (32 + 64 + 128) marks the modifier,
            // font size and font weight as defaulted, which matches the null, 0.0f and null
            // passed.
            SpecialUserAgreementScreenKt.agreementButtonRow(startText, endText, checked, selectionState, banner, null, 0.0f, null, composerImpl, 54, 224);
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, SpecialUserAgreementScreenKt.getSectionSpacing()), composerImpl, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps the previously emitted layout unchanged for this group.
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
