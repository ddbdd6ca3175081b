/*
 * Builds the body of the abroad agreement screen as a composable lambda. It shows a top spacer, a
 * full-width clickable annotated paragraph, then two rows, each with a checkbox tied to its own
 * MutableState and a label carrying link text, followed by a tip and a bottom spacer. The
 * paragraph and both row labels route clicks through the same clickHandler and linkHandler. Each
 * row is emitted as a layout node opened with startReusableNode and closed with endNode, so its
 * children must be emitted between those two calls. Callbacks that must survive recomposition are
 * kept in the composer's remembered slots.
 */
package agreement.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.text.ClickableTextKt
import androidx.compose.foundation.text.V_2
import androidx.compose.material3.a2_2
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import com.renvozo.picchi.business.solratro.screen.NavigationAction
import theme.PicchiColors

/**
 * Holds every value the body reads. firstChecked and secondChecked are the only MutableState
 * fields, and their values are read during composition, so toggling either one recomposes this
 * lambda.
 */
class SpecialAbroadAgreementContent(
    @JvmField val colors: PicchiColors,
    @JvmField val text: AnnotatedString,
    @JvmField val clickHandler: ClickableLinks,
    @JvmField val linkHandler: AgreementClickListener,
    @JvmField val isAbroad: Boolean,
    @JvmField val screenState: NavigationAction,
    @JvmField val linkStyle: V_2,
    @JvmField val firstLabel: String,
    @JvmField val linkText: String,
    @JvmField val suffix: String,
    @JvmField val firstChecked: MutableState<Boolean>,
    @JvmField val secondLabel: String,
    @JvmField val secondChecked: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        intValue: Int,
    ) {
        // The body runs unless the composer reports that this group can be skipped; in that case
        // skipToGroupEnd keeps the output from the last composition.
        if (composer.shouldExecute(intValue and 0x3 != 2, intValue and 0x1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1957748269,
                    intValue,
                    -1,
                    "com.renvozo.picchi.business.useragreement.SpecialAbroadAgreementView.<anonymous>.<anonymous> (SpecialUserAgreementScreen.kt:242)",
                )
            }
            val companion: Modifier.Companion = Modifier.Companion_2
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(
                    companion,
                    SpecialUserAgreementScreenKt.topSpacing,
                ),
                composer,
                6,
            )
            // The paragraph style uses 14sp semibold text in colors.textColor with a 20sp line
            // height, built below from these values.
            val sP =
                TextUnitKt.getSp(
                    14,
                )
            val sP2 =
                TextUnitKt.getSp(
                    20,
                )
            val fontWeightCompanion = FontWeight.Companion
            val semiBold: FontWeight =
                fontWeightCompanion.getSemiBold()
            val style =
                TextStyle(
                    colors.textColor,
                    sP,
                    semiBold,
                    null,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0,
                    0,
                    sP2,
                    null,
                    null,
                    null,
                    0,
                    0,
                    null,
                    16646136,
                    null,
                )
            val modifier: Modifier = SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null)
            // The checks are joined with a non-short-circuit or so that every changed call runs on
            // every composition. Each call uses a slot, and skipping one would shift the slots
            // that follow. If any of the three keys differs, for example a new text instance, a
            // fresh AgreementClickLambda is built around the new values.
            val changed: Boolean = composer.changed(text)
            val anyChanged: Boolean =
                changed or
                    composer.changed(clickHandler) or
                    composer.changed(linkHandler)
            var rememberedValue: Any? = composer.rememberedValue()
            if (anyChanged ||
                rememberedValue ===
                Composer.Companion_2.getEmpty()
            ) {
                rememberedValue = AgreementClickLambda(text, clickHandler, linkHandler)
                composer.updateRememberedValue(rememberedValue)
            }
            // ClickableText hands the remembered lambda the character offset that was clicked. The
            // lambda can then resolve that offset against the same text it was built with.
            ClickableTextKt.ClickableText_4YKlhWE(
                text,
                modifier,
                style,
                false,
                0,
                0,
                null,
                rememberedValue as Function1<Int, Unit>,
                composer,
                48,
                120,
            )
            j_2.b(10, 6, composer, companion)
            val alignmentCompanion = Alignment.Companion_2
            val arrangement = Arrangement.INSTANCE
            // The first row measures its children from the start edge and aligns them to the top.
            val columnMeasurePolicy1: MeasurePolicy =
                RowKt.rowMeasurePolicy(
                    arrangement.getStart(),
                    alignmentCompanion.getTop(),
                    composer,
                    48,
                )
            val iHashCodeLong1: Int =
                ComposablesKt.getCurrentCompositeKeyHashCode(
                    composer,
                    0,
                ).hashCode()
            val currentCompositionLocalMap1: CompositionLocalMap =
                composer.getCurrentCompositionLocalMap()
            val modifier1: Modifier = ComposedModifierKt.materializeModifier(composer, companion)
            val composeUiNode = ComposeUiNode.Companion_2
            val function0Constructor1: Function0<ComposeUiNode> =
                composeUiNode.getConstructor()
            // Nodes can only be emitted when an applier is present; without one, invalidApplier is
            // called before any node work begins.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier()
            }
            // On first insertion a new node is created from the ComposeUiNode constructor. On
            // recomposition the existing node is reused instead.
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(function0Constructor1)
            } else {
                composer.useNode()
            }
            // The Updater wraps the same composer and writes the measure policy, composition
            // locals and modifier onto the row node just opened.
            val rowComposer1: Composer = Updater.constructor_impl(composer)
            androidx.compose.animation.e_2
                .a(composeUiNode, rowComposer1, columnMeasurePolicy1, rowComposer1, currentCompositionLocalMap1)
            Updater.set_impl_2(
                rowComposer1,
                modifier1,
                androidx.compose.animation.c_2.b(composeUiNode, rowComposer1, iHashCodeLong1, rowComposer1),
            )
            RowScopeInstance.INSTANCE
            // Reading firstChecked.value here is what makes a toggle of the first box recompose
            // this lambda.
            val booleanValue: Boolean = firstChecked.value
            var firstListener: Any? = composer.rememberedValue()
            val composerCompanion = Composer.Companion_2
            // This listener is remembered with no keys, so it is built once around firstChecked
            // and kept for the life of this composition.
            if (firstListener === composerCompanion.getEmpty()) {
                firstListener = a2_2(firstChecked, 2)
                composer.updateRememberedValue(firstListener)
            }
            // The checkbox shows the value read above and reports changes through the remembered
            // listener.
            SpecialUserAgreementScreenKt.AgreementCheckbox(
                booleanValue,
                firstListener as Function1<Boolean, Unit>,
                null,
                composer,
                48,
            )
            // itemSpacing sets the same gap between checkbox and label in both rows.
            val itemSpacing = SpecialUserAgreementScreenKt.itemSpacing
            SpacerKt.Spacer(
                SizeKt.size_3ABfNKs(companion, itemSpacing),
                composer,
                6,
            )
            val agreementRowText: FontWeight =
                fontWeightCompanion.getNormal()
            // Both rows pass the same linkText, suffix and handlers. They differ only in the label
            // and in which state backs the checkbox.
            SpecialUserAgreementScreenKt.AgreementRowText(
                firstLabel,
                linkText,
                suffix,
                clickHandler,
                linkHandler,
                agreementRowText,
                composer,
                196608,
                0,
            )
            // This call closes the first row node. The spacer that follows belongs to the parent
            // layout and puts a 6dp gap between the rows.
            composer.endNode()
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(
                    companion,
                    Dp.constructor_impl(6f),
                ),
                composer,
                6,
            )
            // The second row repeats the first row's node setup step for step, so the two rows lay
            // out the same way.
            val columnMeasurePolicy: MeasurePolicy =
                RowKt.rowMeasurePolicy(
                    arrangement.getStart(),
                    alignmentCompanion.getTop(),
                    composer,
                    48,
                )
            val iHashCodeLong: Int =
                ComposablesKt.getCurrentCompositeKeyHashCode(
                    composer,
                    0,
                ).hashCode()
            val currentCompositionLocalMap: CompositionLocalMap =
                composer.getCurrentCompositionLocalMap()
            val modifier2: Modifier = ComposedModifierKt.materializeModifier(composer, companion)
            val function0Constructor: Function0<ComposeUiNode> =
                composeUiNode.getConstructor()
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(function0Constructor)
            } else {
                composer.useNode()
            }
            val rowComposer: Composer = Updater.constructor_impl(composer)
            androidx.compose.animation.e_2
                .a(composeUiNode, rowComposer, columnMeasurePolicy, rowComposer, currentCompositionLocalMap)
            Updater.set_impl_2(
                rowComposer,
                modifier2,
                androidx.compose.animation.c_2.b(composeUiNode, rowComposer, iHashCodeLong, rowComposer),
            )
            // Reading secondChecked.value ties recomposition to the second box independently of
            // the first.
            val booleanValue1: Boolean = secondChecked.value
            var secondListener: Any? = composer.rememberedValue()
            // This listener is also remembered without keys, so it stays bound to secondChecked
            // after first composition.
            if (secondListener === composerCompanion.getEmpty()) {
                secondListener = kotlinx.serialization.modules.d_2(secondChecked, 1)
                composer.updateRememberedValue(secondListener)
            }
            SpecialUserAgreementScreenKt.AgreementCheckbox(
                booleanValue1,
                secondListener as Function1<Boolean, Unit>,
                null,
                composer,
                48,
            )
            SpacerKt.Spacer(
                SizeKt.size_3ABfNKs(companion, itemSpacing),
                composer,
                6,
            )
            val agreementRowText1: FontWeight =
                fontWeightCompanion.getNormal()
            SpecialUserAgreementScreenKt.AgreementRowText(
                secondLabel,
                linkText,
                suffix,
                clickHandler,
                linkHandler,
                agreementRowText1,
                composer,
                196608,
                0,
            )
            // This call closes the second row; everything emitted after it goes back into the
            // parent layout.
            composer.endNode()
            j_2.b(24, 6, composer, companion)
            // The tip's two strings are read from resources through the current composition, so
            // they follow the active configuration.
            val stringResource: String =
                StringResources_androidKt.stringResource(
                    2131952440,
                    composer,
                    6,
                )
            val stringResource2: String =
                StringResources_androidKt.stringResource(
                    2131952175,
                    composer,
                    6,
                )
            // The tip spans the full width and is moved 4dp toward the start on the x axis only,
            // since the y offset is left at 0.
            val tipModifier: Modifier =
                OffsetKt.`offset_VpY3zN4$default`(
                    SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null),
                    Dp.constructor_impl(-4f),
                    0.0f,
                    2,
                    null,
                )
            // Unlike the rows, the tip receives isAbroad, screenState and linkStyle. Those fields
            // are used nowhere else in this body.
            SpecialUserAgreementScreenKt.AgreementTip(
                stringResource,
                stringResource2,
                isAbroad,
                screenState,
                linkStyle,
                tipModifier,
                0.0f,
                null,
                composer,
                196608,
                192,
            )
            // A bottom spacer of bottomSpacing ends the body, matching the topSpacing spacer at
            // the start.
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(
                    companion,
                    SpecialUserAgreementScreenKt.bottomSpacing,
                ),
                composer,
                6,
            )
            // The trace end is emitted only while tracing is active, pairing with the conditional
            // start at the top of the body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
