/*
 * Renders one of two bodies of an appeal dialog as a composable lambda that takes a Boolean flag.
 * When the flag is false it shows a like/dislike survey with a confirm button; when true it shows
 * a form with a scrolling reason field, image attachments, an agreement row and a submit button.
 * Data and callbacks come in through constructor fields. The shared state is passed in as
 * MutableState objects and a SnapshotStateList, and the click actions built here read and write
 * it. Rows, columns and boxes are emitted by hand in the order start node, create or reuse,
 * update, end node. Each branch that calls into the composer sits in its own replace group, and
 * click actions are cached with rememberedValue and rebuilt only when their keyed inputs change.
 */
package com.renvozo.picchi.business.lora.view.dialog

import android.app.Activity
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import com.renvozo.picchi.foundation.ext.ClickableExtKt
import nodes.NodeModels
import spacer.SpacerExt
import theme.AppTheme
import app.foundation.style.IconFont
import kotlin.jvm.functions.Function3

/**
 * Dialog content that shows the like/dislike survey while the form flag is false,
 * otherwise the appeal form with reason input, image uploads, agreement and submit button.
 */
class LoraAppealDialogContent2(
    val density: Density,
    val surveyChoiceState: MutableState<LoraAppealSurveyChoice?>,
    val tag: String,
    val onCancel: () -> Unit,
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
    val dismissState: MutableState<LoraAppealSurveyChoice>,
    val attachments: SnapshotStateList<AppealImageItem>,
    val mode: Int,
    val pickImageLauncher: androidx.activity.compose.d_2,
    val activityLauncher: androidx.activity.result.j_2,
    val galleryLauncher: androidx.activity.compose.d_2,
    val description: String,
    val placeholder: String,
    val activity: Activity,
    val isSubmitEnabled: Boolean,
    val coroutineScope: kotlinx.coroutines.K_2,
    val reasonText: String,
    val onSubmit: () -> Unit,
    val onReasonChange: (String) -> Unit,
    val reasonState: MutableState<TextFieldValue>,
    val canSubmitState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>
) : Function3<Boolean, Composer, Int, Unit> {
    /**
     * The composition calls this with the form flag, the composer and a set of change bits. It
     * first decides whether the body must run at all, then emits exactly one of the two bodies,
     * each wrapped in trace start and end calls while tracing is active.
     */
    override fun invoke(requestEnabled: Boolean, composer: Composer, changed: Int) {
        // ret starts as the caller's change bits, and the method's own check on requestEnabled is
        // merged into it.
        var ret = changed
        // Bits 1–2 (mask 6) carry what the caller already knows about requestEnabled. Zero means
        // unknown, so the composer compares the value with the one it stored last time and records
        // 4 if it changed or 2 if it stayed the same.
        if ((ret and 6) == 0) {
            ret = ret or (if (composer.changed(requestEnabled)) 4 else 2)
        }
        // The body runs when the masked bits differ from 18, or when bit 0 forces it. Example: the
        // caller passes 16 and requestEnabled is unchanged, so ret is 18 and 18 and 0x13 is 18;
        // with bit 0 clear, the body is skipped. With changed = 0, ret becomes 2 or 4, which can
        // never mask to 18, so the body always runs.
        if (composer.shouldExecute((ret and 0x13) != 18, ret and 1)) {
            // The trace start here is paired with the trace end after both branches, and both run
            // only while a trace is in progress, so they stay matched.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1457590690, ret, -1,
                    "com.renvozo.picchi.business.lora.view.dialog.LoraAppealDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoraAppealDialog.kt:295)"
                )
            }
            // tag and onDismiss are copied to locals because both branches use them: tag for every
            // test tag, and onDismiss for both the confirm and the submit action.
            val tag = this.tag
            val onDismiss = this.onDismiss
            // false selects the survey and true selects the form. The two branches open replace
            // groups with different keys, so flipping the flag drops one body's nodes and
            // remembered actions instead of reusing them by position.
            if (!requestEnabled) {
                composer.startReplaceGroup(965204795)
                val surveyChoiceState = this.surveyChoiceState
                // Reading surveyChoiceState.value here subscribes this scope, so a tap that writes
                // a new choice recomposes the icons and the confirm button. Both flags are false
                // while no choice has been made (value null).
                val isLike: Boolean = surveyChoiceState.value == LoraAppealSurveyChoice.Like
                val isDislike: Boolean = surveyChoiceState.value == LoraAppealSurveyChoice.Dislike
                val companion = Modifier.Companion
                // The survey column is full width and stacks the title, the option card and the
                // confirm button from the top-start corner.
                val columnModifier = SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null)
                val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                // The key hash, the composition locals and the materialized modifier are gathered
                // before the node starts because the updater writes all three into the node
                // straight after it is created or reused.
                val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val columnLocals = composer.currentCompositionLocalMap
                val columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier)
                val columnConstructor = ComposeUiNode.Constructor
                // Without an applier no node can be attached, so composition fails here rather
                // than emitting into nothing.
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                // On first composition (inserting) a new layout node is built from the
                // constructor; later passes reuse the node already at this position. Each
                // startReusableNode in this branch is closed by an endNode further down, in
                // reverse order of opening.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(columnConstructor)
                } else {
                    composer.useNode()
                }
                // The updater is bound to the node just started; the measure policy, locals,
                // modifier and key hash are all applied through it before any child is emitted.
                val columnUpdater = Updater.constructor_impl(composer)
                androidx.compose.animation.b_2.a(ComposeUiNode.Companion, columnUpdater, columnPolicy, columnUpdater, columnLocals)
                Updater.set_impl(
                    columnUpdater, columnMaterialized,
                    NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, columnUpdater, columnKeyHash, columnUpdater)
                )
                // The survey title is full width, bold, 18sp with a 28sp line height, in the
                // theme's primary text colour.
                val title = StringResources_androidKt.stringResource(2131953587, composer, 6)
                TextKt.Text_Nvy7gAk(
                    title, SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null), AppTheme.colors(composer).textPrimary,
                    null, TextUnitKt.getSp(18), null, FontWeight.Bold, null, 0L, null, null, TextUnitKt.getSp(28), 0,
                    false, 0, 0, null, null, composer, 1597488, 48, 260008
                )
                // A 24dp vertical gap separates the title from the option card.
                SpacerExt.VerticalSpacer(24f, 6, composer, companion)
                // The card is full width with the secondary background. The background is applied
                // before the padding, so the 16dp vertical padding falls inside the coloured area;
                // horizontal padding is left at its default by the mask 1.
                val cardModifier = PaddingKt.`padding_VpY3zN4$default`(
                    BackgroundKt.`background_bw27NRU$default`(
                        androidx.compose.foundation.E_2.a(SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null), 8f),
                        AppTheme.colors(composer).bgSecondary, null, 2, null
                    ),
                    0.0f, Dp.constructor_impl(16f), 1, null
                )
                // The row centres both options horizontally in the card and aligns their tops.
                val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Center, Alignment.Top, composer, 54)
                val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val rowLocals = composer.currentCompositionLocalMap
                val rowMaterialized = ComposedModifierKt.materializeModifier(composer, cardModifier)
                val rowConstructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(rowConstructor)
                } else {
                    composer.useNode()
                }
                val rowUpdater = Updater.constructor_impl(composer)
                androidx.compose.animation.b_2.a(ComposeUiNode.Companion, rowUpdater, rowPolicy, rowUpdater, rowLocals)
                Updater.set_impl(
                    rowUpdater, rowMaterialized,
                    NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, rowUpdater, rowKeyHash, rowUpdater)
                )

                // Like option
                val likeColumnPolicy = androidx.compose.ui.focus.a_2.b(8f, Arrangement, Alignment.CenterHorizontally, composer, 54)
                val likeColumnKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val likeColumnLocals = composer.currentCompositionLocalMap
                // The like column takes the bare Modifier, so its size comes only from the 24dp
                // icon box and the label under it.
                val likeColumnMaterialized = ComposedModifierKt.materializeModifier(composer, companion)
                val likeColumnConstructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(likeColumnConstructor)
                } else {
                    composer.useNode()
                }
                val likeColumnUpdater = Updater.constructor_impl(composer)
                androidx.compose.animation.b_2.a(ComposeUiNode.Companion, likeColumnUpdater, likeColumnPolicy, likeColumnUpdater, likeColumnLocals)
                Updater.set_impl(
                    likeColumnUpdater, likeColumnMaterialized,
                    NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, likeColumnUpdater, likeColumnKeyHash, likeColumnUpdater)
                )
                // The 24dp icon box gets a test tag built from tag and "survey_like", so tests can
                // find each dialog's like button separately.
                val likeTagged = AppealDialogComponents.withTestTag(
                    SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(24f)), tag, "survey_like"
                )
                // The like action is remembered with no keys. It is built on the first pass and
                // then reused, so it keeps the surveyChoiceState instance it was created with.
                var likeAction = composer.rememberedValue()
                if (likeAction === Composer.Empty) {
                    likeAction = SurveyLikeClickAction(surveyChoiceState)
                    composer.updateRememberedValue(likeAction)
                }
                // The debounced, ripple-free click is attached to the 24dp icon box only, so
                // tapping the label under it does not change the choice.
                val likeModifier = ClickableExtKt.debouncedClickableNoRipple(
                    likeTagged, likeAction as () -> Unit, false, 3072, composer, 3
                )
                // The box centres the icon inside its 24dp square.
                val likeBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val likeBoxKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val likeBoxLocals = composer.currentCompositionLocalMap
                val likeBoxMaterialized = ComposedModifierKt.materializeModifier(composer, likeModifier)
                val likeBoxConstructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(likeBoxConstructor)
                } else {
                    composer.useNode()
                }
                val likeBoxUpdater = Updater.constructor_impl(composer)
                androidx.compose.animation.b_2.a(ComposeUiNode.Companion, likeBoxUpdater, likeBoxPolicy, likeBoxUpdater, likeBoxLocals)
                Updater.set_impl(
                    likeBoxUpdater, likeBoxMaterialized,
                    NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, likeBoxUpdater, likeBoxKeyHash, likeBoxUpdater)
                )
                // When Like is selected the first resource of the pair is drawn, otherwise the
                // second. Only one of isLike and isDislike can be true, so at most one option
                // shows its selected icon.
                val likeIcon = if (isLike) 2131952682 else 2131952683
                IconFont.IconFontRes(
                    likeIcon, null, AppTheme.colors(composer).textPrimary, 0.0f, TextUnitKt.getSp(20), null,
                    composer, 24576, 42
                )
                // This closes the like icon box; the next endNode closes the like column that
                // holds the box and its label.
                composer.endNode()
                val likeLabel = StringResources_androidKt.stringResource(2131952310, composer, 6)
                TextKt.Text_Nvy7gAk(
                    likeLabel, null, AppTheme.colors(composer).textPrimary, null, TextUnitKt.getSp(14), null, null,
                    null, 0L, null, null, TextUnitKt.getSp(20), 0, false, 0, 0, null, null, composer, 24576, 48, 260074
                )
                // This closes the like column; the row stays open for the dislike option.
                composer.endNode()
                // A 60dp horizontal gap keeps the two centred options apart inside the row.
                SpacerKt.Spacer(SizeKt.width_3ABfNKs(companion, Dp.constructor_impl(60f)), composer, 6)

                // Dislike option
                val dislikeColumnPolicy = androidx.compose.ui.focus.a_2.b(8f, Arrangement, Alignment.CenterHorizontally, composer, 54)
                // The dislike option mirrors the like one: a column built the same way, a 24dp
                // tagged icon box and a label.
                val dislikeColumnKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val dislikeColumnLocals = composer.currentCompositionLocalMap
                val dislikeColumnMaterialized = ComposedModifierKt.materializeModifier(composer, companion)
                val dislikeColumnConstructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(dislikeColumnConstructor)
                } else {
                    composer.useNode()
                }
                val dislikeColumnUpdater = Updater.constructor_impl(composer)
                androidx.compose.animation.b_2.a(ComposeUiNode.Companion, dislikeColumnUpdater, dislikeColumnPolicy, dislikeColumnUpdater, dislikeColumnLocals)
                Updater.set_impl(
                    dislikeColumnUpdater, dislikeColumnMaterialized,
                    NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, dislikeColumnUpdater, dislikeColumnKeyHash, dislikeColumnUpdater)
                )
                // The tag suffix "survey_dislike" distinguishes this box from the like box under
                // the same tag.
                val dislikeTagged = AppealDialogComponents.withTestTag(
                    SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(24f)), tag, "survey_dislike"
                )
                // Like the like action, this is remembered once with no keys and keeps the
                // surveyChoiceState instance from its first composition.
                var dislikeAction = composer.rememberedValue()
                if (dislikeAction === Composer.Empty) {
                    dislikeAction = SurveyDislikeClickAction(surveyChoiceState)
                    composer.updateRememberedValue(dislikeAction)
                }
                val dislikeModifier = ClickableExtKt.debouncedClickableNoRipple(
                    dislikeTagged, dislikeAction as () -> Unit, false, 3072, composer, 3
                )
                val dislikeBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val dislikeBoxKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val dislikeBoxLocals = composer.currentCompositionLocalMap
                val dislikeBoxMaterialized = ComposedModifierKt.materializeModifier(composer, dislikeModifier)
                val dislikeBoxConstructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(dislikeBoxConstructor)
                } else {
                    composer.useNode()
                }
                val dislikeBoxUpdater = Updater.constructor_impl(composer)
                androidx.compose.animation.b_2.a(ComposeUiNode.Companion, dislikeBoxUpdater, dislikeBoxPolicy, dislikeBoxUpdater, dislikeBoxLocals)
                Updater.set_impl(
                    dislikeBoxUpdater, dislikeBoxMaterialized,
                    NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, dislikeBoxUpdater, dislikeBoxKeyHash, dislikeBoxUpdater)
                )
                // As with like, the selected state picks the first resource of the pair and the
                // unselected state the second.
                val dislikeIcon = if (isDislike) 2131952646 else 2131952647
                IconFont.IconFontRes(
                    dislikeIcon, null, AppTheme.colors(composer).textPrimary, 0.0f, TextUnitKt.getSp(20), null,
                    composer, 24576, 42
                )
                // This closes the dislike icon box.
                composer.endNode()
                val dislikeLabel = StringResources_androidKt.stringResource(2131952309, composer, 6)
                TextKt.Text_Nvy7gAk(
                    dislikeLabel, null, AppTheme.colors(composer).textPrimary, null, TextUnitKt.getSp(14), null, null,
                    null, 0L, null, null, TextUnitKt.getSp(20), 0, false, 0, 0, null, null, composer, 24576, 48, 260074
                )
                // This closes the dislike column.
                composer.endNode()
                // This closes the option row, so the confirm button that follows sits directly in
                // the survey column.
                composer.endNode()
                // A 24dp vertical gap separates the option card from the confirm button.
                SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(24f)), composer, 6)

                // Confirm button, enabled once a choice is made
                val confirmEnabled: Boolean = surveyChoiceState.value != null
                // The confirm button is a full-width, 48dp-tall area; the background and the click
                // are added to this base.
                val confirmShape = androidx.compose.foundation.E_2.a(
                    SizeKt.height_3ABfNKs(SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null), Dp.constructor_impl(48f)),
                    24f
                )
                // The colour is held as a packed Long, so both branches must assign it before the
                // background is built.
                val bgColor: Long
                // The enabled branch reads the theme inside its own group. The disabled branch
                // needs no composer reads, but it still opens and closes an empty group so that
                // toggling between the two swaps groups with distinct keys.
                if (confirmEnabled) {
                    composer.startReplaceGroup(-1620795100)
                    bgColor = AppTheme.colors(composer).bgBrand
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1620649493)
                    composer.endReplaceGroup()
                    // The copy changes only alpha to 0.3 on black; mask 14 leaves the other
                    // channels at their defaults.
                    bgColor = Color.`copy_wmQWz5c$default`(Color.Companion.getBlack_0d7_KjU(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null)
                }
                // The background goes on before the test tag, and the click (if any) is appended
                // after the tag, so the tagged node is the coloured 48dp area.
                val confirmTagged = AppealDialogComponents.withTestTag(
                    BackgroundKt.`background_bw27NRU$default`(confirmShape, bgColor, null, 2, null), tag, "survey_confirm"
                )
                val confirmClick: Modifier
                // When no choice is made, the plain Modifier is used instead of a click, so the
                // button is drawn greyed out and taps on it do nothing.
                if (confirmEnabled) {
                    composer.startReplaceGroup(-1620222809)
                    val onCancel = this.onCancel
                    val onConfirm = this.onConfirm
                    // The non-short-circuit or makes all three changed calls run on every pass.
                    // Each call stores its value in its own slot, and skipping one would shift the
                    // later slots out of step.
                    val invalid = composer.changed(onCancel) or composer.changed(onDismiss) or composer.changed(onConfirm)
                    var confirmAction = composer.rememberedValue()
                    // The action is rebuilt when any of the three callbacks differs from last
                    // time, or on first use. surveyChoiceState and dismissState are passed in but
                    // not part of the key, so the action keeps the instances it was built with.
                    if (invalid || confirmAction === Composer.Empty) {
                        confirmAction = ConfirmClickAction(onCancel, onDismiss, onConfirm, surveyChoiceState, dismissState)
                        composer.updateRememberedValue(confirmAction)
                    }
                    // The click goes on a fresh Modifier and is joined to the tagged background
                    // later, so the whole 48dp area responds.
                    confirmClick = ClickableExtKt.debouncedClickableNoRipple(
                        companion, confirmAction as () -> Unit, false, 6, composer, 3
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1619096703)
                    composer.endReplaceGroup()
                    confirmClick = companion
                }
                // then appends the click after the background and tag; with the disabled plain
                // Modifier, confirmModifier is just the tagged background.
                val confirmModifier = confirmTagged.then(confirmClick)
                // The confirm box centres its label.
                val confirmBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val confirmBoxKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val confirmBoxLocals = composer.currentCompositionLocalMap
                val confirmBoxMaterialized = ComposedModifierKt.materializeModifier(composer, confirmModifier)
                val confirmBoxConstructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(confirmBoxConstructor)
                } else {
                    composer.useNode()
                }
                val confirmBoxUpdater = Updater.constructor_impl(composer)
                androidx.compose.animation.b_2.a(ComposeUiNode.Companion, confirmBoxUpdater, confirmBoxPolicy, confirmBoxUpdater, confirmBoxLocals)
                Updater.set_impl(
                    confirmBoxUpdater, confirmBoxMaterialized,
                    NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, confirmBoxUpdater, confirmBoxKeyHash, confirmBoxUpdater)
                )
                // The confirm label uses the on-brand text colour, 16sp semibold with a 24sp line
                // height.
                val confirmLabel = StringResources_androidKt.stringResource(2131952259, composer, 6)
                TextKt.Text_Nvy7gAk(
                    confirmLabel, null, AppTheme.colors(composer).textOnBrand, null, TextUnitKt.getSp(16), null,
                    FontWeight.SemiBold, null, 0L, null, null, TextUnitKt.getSp(24), 0, false, 0, 0, null, null,
                    composer, 1597440, 48, 260010
                )
                // This closes the confirm box.
                composer.endNode()
                // This closes the survey column opened at the start of this branch.
                composer.endNode()
                // This closes the survey replace group, balancing the start at the top of this
                // branch.
                composer.endReplaceGroup()
            } else {
                // The form body starts here; its group key differs from the survey's, so the two
                // bodies never share slots.
                composer.startReplaceGroup(973961303)
                // The reason field's scroll state starts at offset 0 and is remembered, so its
                // position survives recomposition.
                val scrollState = ScrollKt.rememberScrollState(0, composer, 0, 1)
                // 48dp is converted to pixels with the constructor density. For example, density
                // 2.75 gives 132px and density 2.0 gives 96px. The result is passed to the
                // text-layout action and is part of its key.
                val scrollOffsetPx = density.toPx_0680j_4(Dp.constructor_impl(48f))
                val companion = Modifier.Companion
                // The form column is full width and stacks its sections from the top-start corner.
                val columnModifier = SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null)
                val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val columnLocals = composer.currentCompositionLocalMap
                val columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier)
                val columnConstructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(columnConstructor)
                } else {
                    composer.useNode()
                }
                val columnUpdater = Updater.constructor_impl(composer)
                androidx.compose.animation.b_2.a(ComposeUiNode.Companion, columnUpdater, columnPolicy, columnUpdater, columnLocals)
                Updater.set_impl(
                    columnUpdater, columnMaterialized,
                    NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, columnUpdater, columnKeyHash, columnUpdater)
                )
                // The form title uses the same style as the survey title: full width, bold, 18sp,
                // with a 28sp line height.
                val title = StringResources_androidKt.stringResource(2131953470, composer, 6)
                TextKt.Text_Nvy7gAk(
                    title, SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null), AppTheme.colors(composer).textPrimary,
                    null, TextUnitKt.getSp(18), null, FontWeight.Bold, null, 0L, null, null, TextUnitKt.getSp(28), 0,
                    false, 0, 0, null, null, composer, 1597488, 48, 260008
                )
                // A 12dp gap separates the title from the reason box.
                SpacerExt.VerticalSpacer(12f, 6, composer, companion)

                // Reason input box
                val inputBoxModifier = PaddingKt.padding_3ABfNKs(
                    BackgroundKt.`background_bw27NRU$default`(
                        androidx.compose.foundation.E_2.a(
                            SizeKt.height_3ABfNKs(SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null), Dp.constructor_impl(72f)),
                            8f
                        ),
                        AppTheme.colors(composer).bgSecondary, null, 2, null
                    ),
                    Dp.constructor_impl(12f)
                )
                // The input box is 72dp tall, with the background applied before 12dp of padding
                // on every side. That leaves the field 72 − 2×12 = 48dp of height, the same 48dp
                // converted into scrollOffsetPx. Content is anchored top-start.
                val inputBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val inputBoxKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val inputBoxLocals = composer.currentCompositionLocalMap
                val inputBoxMaterialized = ComposedModifierKt.materializeModifier(composer, inputBoxModifier)
                val inputBoxConstructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(inputBoxConstructor)
                } else {
                    composer.useNode()
                }
                val inputBoxUpdater = Updater.constructor_impl(composer)
                androidx.compose.animation.b_2.a(ComposeUiNode.Companion, inputBoxUpdater, inputBoxPolicy, inputBoxUpdater, inputBoxLocals)
                Updater.set_impl(
                    inputBoxUpdater, inputBoxMaterialized,
                    NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, inputBoxUpdater, inputBoxKeyHash, inputBoxUpdater)
                )
                // Reading reasonState.value here subscribes this scope, so each edit written to
                // the state recomposes the field with the new text and selection.
                val reasonState = this.reasonState
                val value: TextFieldValue = reasonState.value
                // The field fills the padded box and scrolls vertically with scrollState. It is
                // tagged with "form_reason_input" under tag.
                val inputModifier = AppealDialogComponents.withTestTag(
                    ScrollKt.`verticalScroll$default`(
                        SizeKt.`fillMaxSize$default`(companion, 0.0f, 1, null), scrollState, false, null, false, 14, null
                    ),
                    tag, "form_reason_input"
                )
                // The field text is 12sp with a 16sp line height in the primary colour; the mask
                // leaves every other style field at its default.
                val textStyle = TextStyle(
                    AppTheme.colors(composer).textPrimary, TextUnitKt.getSp(12), null, null, null, null, null, 0L, null,
                    null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null,
                    16646140, null
                )
                // onValueChange is remembered once with no keys, so it stays bound to the
                // reasonState instance present at first composition.
                var onValueChange = composer.rememberedValue()
                if (onValueChange === Composer.Empty) {
                    onValueChange = androidx.compose.foundation.D_2(reasonState, 4)
                    composer.updateRememberedValue(onValueChange)
                }
                val coroutineScope = this.coroutineScope
                // The non-short-circuit or keeps all three comparisons running on every pass, for
                // the same slot-alignment reason as the confirm action.
                val layoutInvalid = composer.changedInstance(coroutineScope) or composer.changed(scrollState) or
                    composer.changed(scrollOffsetPx)
                var onTextLayout = composer.rememberedValue()
                if (layoutInvalid || onTextLayout === Composer.Empty) {
                    // BasicTextField calls this with each new TextLayoutResult. It is rebuilt when
                    // the coroutine scope instance, the scroll state or the pixel offset changes.
                    onTextLayout = ReasonAutoScrollAction(coroutineScope, reasonState, scrollState, scrollOffsetPx)
                    composer.updateRememberedValue(onTextLayout)
                }
                // The field is controlled: it shows reasonState.value and reports edits only
                // through onValueChange. The decoration box is a remembered composable lambda that
                // captures reasonState.
                BasicTextFieldKt.BasicTextField(
                    value, onValueChange as (TextFieldValue) -> Unit, inputModifier, false, false, textStyle, null, null,
                    false, 0, 0, null, onTextLayout as (TextLayoutResult) -> Unit, null, null,
                    ComposableLambdaKt.rememberComposableLambda(
                        811533605, true, androidx.compose.ui.text.f_2(reasonState, 1), composer, 54
                    ),
                    composer, 100663344, 196608, 28376
                )
                // This closes the input box.
                composer.endNode()
                // A 12dp gap separates the reason box from the attachments.
                SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(12f)), composer, 6)

                // Attachments: upload button only, or the thumbnail row
                val attachments = this.attachments
                // The mode and the three launchers are copied to locals because both the
                // empty-state and the add-more pick actions are keyed on them.
                val mode = this.mode
                val pickImageLauncher = this.pickImageLauncher
                val activityLauncher = this.activityLauncher
                val galleryLauncher = this.galleryLauncher
                // An empty list shows only the upload button; any item switches to a scrolling row
                // of thumbnails. attachments is a SnapshotStateList, so adding or removing items
                // recomposes this check.
                if (attachments.isEmpty()) {
                    composer.startReplaceGroup(298585758)
                    // mode is compared by value and the launchers by instance. A new launcher
                    // object rebuilds the pick action even when mode stays the same.
                    val pickInvalid = composer.changed(mode) or composer.changedInstance(pickImageLauncher) or
                        composer.changedInstance(activityLauncher) or composer.changedInstance(galleryLauncher)
                    var pickAction = composer.rememberedValue()
                    if (pickInvalid || pickAction === Composer.Empty) {
                        pickAction = LoraPickerLaunchAction(mode, pickImageLauncher, activityLauncher, galleryLauncher)
                        composer.updateRememberedValue(pickAction)
                    }
                    // The empty-state upload button receives the tag and the cached pick action.
                    AppealDialogComponents.appealUploadButton(tag, pickAction as () -> Unit, composer, 6)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(299509155)
                    // The thumbnail row is full width and scrolls horizontally with its own
                    // remembered scroll state starting at 0. It is tagged "form_upload_list".
                    val uploadRow = AppealDialogComponents.withTestTag(
                        ScrollKt.`horizontalScroll$default`(
                            SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null),
                            ScrollKt.rememberScrollState(0, composer, 0, 1), false, null, false, 14, null
                        ),
                        tag, "form_upload_list"
                    )
                    // Children are spaced 12dp apart and centred vertically, so thumbnails and the
                    // add button line up on one axis.
                    val uploadRowPolicy = RowKt.rowMeasurePolicy(
                        Arrangement.spacedBy_0680j_4(Dp.constructor_impl(12f)), Alignment.CenterVertically, composer, 54
                    )
                    val uploadRowKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val uploadRowLocals = composer.currentCompositionLocalMap
                    val uploadRowMaterialized = ComposedModifierKt.materializeModifier(composer, uploadRow)
                    val uploadRowConstructor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(uploadRowConstructor)
                    } else {
                        composer.useNode()
                    }
                    val uploadRowUpdater = Updater.constructor_impl(composer)
                    androidx.compose.animation.b_2.a(ComposeUiNode.Companion, uploadRowUpdater, uploadRowPolicy, uploadRowUpdater, uploadRowLocals)
                    Updater.set_impl(
                        uploadRowUpdater, uploadRowMaterialized,
                        NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, uploadRowUpdater, uploadRowKeyHash, uploadRowUpdater)
                    )
                    // The loop sits in its own group, and its remembered slots are assigned by
                    // position in the list, not by item identity.
                    composer.startReplaceGroup(-550875966)
                    for (item in attachments) {
                        // Actions are keyed on item identity. Because slots follow position,
                        // removing the first item shifts the rest, so every later position sees a
                        // different instance and rebuilds both of its actions.
                        val hideInvalid = composer.changedInstance(item)
                        var hideAction = composer.rememberedValue()
                        if (hideInvalid || hideAction === Composer.Empty) {
                            // The hide action receives both the item and the list it belongs to.
                            hideAction = HideItemAction(item, attachments)
                            composer.updateRememberedValue(hideAction)
                        }
                        // The per-item action is also keyed on the coroutine scope instance, which
                        // it receives along with the list and the item.
                        val itemInvalid = composer.changedInstance(item) or composer.changedInstance(coroutineScope)
                        var itemAction = composer.rememberedValue()
                        if (itemInvalid || itemAction === Composer.Empty) {
                            itemAction = AttachmentItemAction(attachments, coroutineScope, item)
                            composer.updateRememberedValue(itemAction)
                        }
                        // Each thumbnail gets the item, the tag and both cached actions.
                        AppealDialogComponents.appealImageThumb(
                            item, tag, hideAction as () -> Unit, itemAction as () -> Unit, composer, 48
                        )
                    }
                    composer.endReplaceGroup()
                    // The trailing add button appears only while fewer than 6 items are listed:
                    // with 5 it shows, and with 6 the row holds only thumbnails. Its action is a
                    // different class from the empty-state one and sits in its own remembered
                    // slot.
                    if (attachments.size < 6) {
                        composer.startReplaceGroup(106886499)
                        val pickInvalid = composer.changed(mode) or composer.changedInstance(pickImageLauncher) or
                            composer.changedInstance(activityLauncher) or composer.changedInstance(galleryLauncher)
                        var pickAction = composer.rememberedValue()
                        if (pickInvalid || pickAction === Composer.Empty) {
                            pickAction = LoraPickerLaunchAlternateAction(mode, pickImageLauncher, activityLauncher, galleryLauncher)
                            composer.updateRememberedValue(pickAction)
                        }
                        AppealDialogComponents.appealUploadButtonFullWidth(tag, pickAction as () -> Unit, composer, 6)
                        composer.endReplaceGroup()
                    } else {
                        // At 6 or more items an empty group keeps the slot structure balanced with
                        // the other outcome.
                        composer.startReplaceGroup(107715842)
                        composer.endReplaceGroup()
                    }
                    // This closes the thumbnail row.
                    composer.endNode()
                    // This closes the non-empty attachments group.
                    composer.endReplaceGroup()
                }
                // A 24dp gap separates the attachments from the agreement text.
                SpacerExt.VerticalSpacer(24f, 6, composer, companion)
                // The agreement heading is full width, 12sp with a 16sp line height, in the
                // secondary text colour.
                val agreementTitle = StringResources_androidKt.stringResource(2131952755, composer, 6)
                TextKt.Text_Nvy7gAk(
                    agreementTitle, SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null),
                    AppTheme.colors(composer).textSecondary, null, TextUnitKt.getSp(12), null, null, null, 0L, null,
                    null, TextUnitKt.getSp(16), 0, false, 0, 0, null, null, composer, 24624, 48, 260072
                )
                // A 24dp gap separates the heading from the agreement row.
                SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(24f)), composer, 6)

                // Agreement row
                val canSubmitState = this.canSubmitState
                // canSubmitState.value is passed to the row as its agreed flag. Reading it here
                // subscribes this scope, so toggling it recomposes the row.
                val agreed: Boolean = canSubmitState.value
                // The toggle action is remembered once with no keys and stays bound to the
                // canSubmitState instance from first composition.
                var toggleAction = composer.rememberedValue()
                if (toggleAction === Composer.Empty) {
                    toggleAction = androidx.compose.foundation.lazy.n(canSubmitState, 3)
                    composer.updateRememberedValue(toggleAction)
                }
                val activity = this.activity
                // The activity action is rebuilt only when a different Activity instance is
                // passed.
                val activityInvalid = composer.changedInstance(activity)
                var activityAction = composer.rememberedValue()
                if (activityInvalid || activityAction === Composer.Empty) {
                    activityAction = androidx.compose.runtime.j_2(activity, 2)
                    composer.updateRememberedValue(activityAction)
                }
                // The row receives description, placeholder, the agreed flag, the tag and both
                // actions.
                AppealDialogComponents.appealAgreementRow(
                    description, placeholder, agreed, tag, toggleAction as () -> Unit, activityAction as () -> Unit,
                    composer, 24576
                )
                // A 12dp gap separates the agreement row from the submit button.
                SpacerExt.VerticalSpacer(12f, 6, composer, companion)

                // Submit button
                val submitButtonClip = androidx.compose.foundation.E_2.a(
                    SizeKt.height_3ABfNKs(SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null), Dp.constructor_impl(48f)),
                    24f
                )
                // isSubmitEnabled comes straight from the constructor; nothing in this method
                // derives it from canSubmitState, the reason text or the attachments.
                val isSubmitEnabled = this.isSubmitEnabled
                val bgColor: Long
                // As with confirm, the enabled branch reads the brand colour from the theme, and
                // the disabled branch uses black at 0.3 alpha inside an empty group.
                if (isSubmitEnabled) {
                    composer.startReplaceGroup(307435917)
                    bgColor = AppTheme.colors(composer).bgBrand
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(307581524)
                    composer.endReplaceGroup()
                    bgColor = Color.`copy_wmQWz5c$default`(Color.Companion.getBlack_0d7_KjU(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null)
                }
                // The submit background goes on before the test tag "form_submit"; the click is
                // appended after the tag.
                val submitTagged = AppealDialogComponents.withTestTag(
                    BackgroundKt.`background_bw27NRU$default`(submitButtonClip, bgColor, null, 2, null), tag, "form_submit"
                )
                val submitClick: Modifier
                // Only the enabled branch builds a click. When disabled, the plain Modifier leaves
                // the button without any click handling.
                if (isSubmitEnabled) {
                    composer.startReplaceGroup(308031675)
                    val reasonText = this.reasonText
                    val onSubmit = this.onSubmit
                    val onReasonChange = this.onReasonChange
                    // The key covers the scope instance, reasonText and three callbacks, again
                    // with a non-short-circuit or. loadingState, attachments and reasonState are
                    // passed to the action but not keyed, so the action keeps the instances it was
                    // built with.
                    val submitInvalid = composer.changedInstance(coroutineScope) or composer.changed(reasonText) or
                        composer.changed(onSubmit) or composer.changed(onDismiss) or composer.changed(onReasonChange)
                    var submitAction = composer.rememberedValue()
                    if (submitInvalid || submitAction === Composer.Empty) {
                        // The submit action receives the scope, the loading state, the attachment
                        // list, reasonText, onSubmit, onDismiss, onReasonChange and reasonState.
                        submitAction = LoraAppealSubmitAction(
                            coroutineScope, loadingState, attachments, reasonText, onSubmit, onDismiss, onReasonChange,
                            reasonState
                        )
                        composer.updateRememberedValue(submitAction)
                    }
                    // The debounced click covers the whole 48dp submit area once joined to the
                    // tagged background.
                    submitClick = ClickableExtKt.debouncedClickableNoRipple(
                        companion, submitAction as () -> Unit, false, 6, composer, 3
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(310192778)
                    composer.endReplaceGroup()
                    submitClick = companion
                }
                // With submit disabled, this is just the tagged background.
                val submitModifier = submitTagged.then(submitClick)
                // The submit box centres its label.
                val submitBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val submitBoxKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val submitBoxLocals = composer.currentCompositionLocalMap
                val submitBoxMaterialized = ComposedModifierKt.materializeModifier(composer, submitModifier)
                val submitBoxConstructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(submitBoxConstructor)
                } else {
                    composer.useNode()
                }
                val submitBoxUpdater = Updater.constructor_impl(composer)
                androidx.compose.animation.b_2.a(ComposeUiNode.Companion, submitBoxUpdater, submitBoxPolicy, submitBoxUpdater, submitBoxLocals)
                Updater.set_impl(
                    submitBoxUpdater, submitBoxMaterialized,
                    NodeModels.compositeKeyHashSetter(ComposeUiNode.Companion, submitBoxUpdater, submitBoxKeyHash, submitBoxUpdater)
                )
                // The submit label uses the on-brand text colour, 16sp semibold with a 24sp line
                // height.
                val submitLabel = StringResources_androidKt.stringResource(2131953469, composer, 6)
                TextKt.Text_Nvy7gAk(
                    submitLabel, null, AppTheme.colors(composer).textOnBrand, null, TextUnitKt.getSp(16), null,
                    FontWeight.SemiBold, null, 0L, null, null, TextUnitKt.getSp(24), 0, false, 0, 0, null, null,
                    composer, 1597440, 48, 260010
                )
                // This closes the submit box.
                composer.endNode()
                // This closes the form column opened at the start of this branch.
                composer.endNode()
                // This closes the form replace group.
                composer.endReplaceGroup()
            }
            // This ends the trace event opened before the branches; it is guarded by the same
            // tracing check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // When the change bits show nothing to redo, the composer jumps over this group and
            // keeps the nodes and remembered actions from the previous pass unchanged.
            composer.skipToGroupEnd()
        }
    }
}
