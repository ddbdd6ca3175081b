/*
 * Captures every argument of one bottomContentLayer call, including the box scope it runs in and
 * four change-flag words, so that the same composable call can be run again later with a Composer.
 * invoke refreshes the stored flags with RecomposeScopeImplKt.updateChangedFlags and passes all
 * forty values back in the order bottomContentLayer declares them. Nothing is recomputed or
 * copied: the lists, view models and callbacks are the same references handed to the constructor,
 * so a re-run sees their current contents.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import agentmodel.AgentList;

import com.renvozo.picchi.business.solratro.viewmodel.EffectListViewModel;
import com.renvozo.picchi.business.main.lora.LoraEditor;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Implements Function2 so it can be stored and called with two arguments; invoke always returns
 * Unit.
 */
public final class SolraTroScreenLambda implements Function2 {
   /**
    * Receiver scope of the bottom layer; it is passed first, ahead of the other captured values.
    */
   public final BoxScope boxScope;
   public final AgentList $agentList;
   public final boolean $showPanel;
   public final PaddingValues $contentPadding;
   public final boolean $showBackButton;
   public final boolean $showSubmit;
   /**
    * This view model is handed straight through to bottomContentLayer; this class calls nothing on
    * it.
    */
   public final EffectListViewModel $effectListViewModel;
   public final LoraEditor $loraClickListener;
   public final List $creativeResources;
   public final boolean $isRegenerateMode;
   public final Function0 $onClickBack;
   public final String $titleText;
   /**
    * groupInput is the text captured at construction, not live state, so a re-run through this
    * object passes that same string.
    */
   public final String $groupInput;
   public final Function1 $onInputChange;
   public final Function0 $onClickSubmit;
   public final Function0 $onClearInput;
   public final Function0 $onClickCancelRegenerate;
   public final Function0 $onClickRetry;
   public final Function0 $onClickNewImage;
   public final Function0 $onClickSave;
   public final Function0 $onClickDelete;
   public final Function1 $onClickJump;
   public final Function1 $onLongPressJump;
   public final Function1 $onLongClickDelete;
   public final Function1 $onClickEdit;
   public final Function2 $onStartEffectClick;
   public final Function2 $onClearAndBatchClick;
   public final Function0 $onToastListener;
   public final Function1 $jumpListener;
   public final Function1 $scrollListener;
   public final Function1 $downloadCallback;
   public final Function0 $networkRequestListener;
   public final Function0 $initiateAction;
   public final Function0 $onLoadingChange;
   public final Function0 $onInitComplete;
   public final Function1 $onClassTypeLoaded;
   public final Function1 $onProgressChange;
   public final Function0 $onExtraAction;
   public final Function0 $onOtherAction;
   public final Function1 $expressLaunchAction;
   /**
    * These are the flag words of the captured call, held unchanged. invoke hands them to
    * updateChangedFlags each time it runs rather than caching the result.
    */
   public final int $$changed;
   public final int $$changed1;
   public final int $$changed2;
   public final int $$changed3;

   /**
    * Parameter order mirrors bottomContentLayer's argument order one to one. Adding or moving a
    * value means changing the field, this constructor and the call in invoke at the same position.
    * Many neighbours share the types Function0 or Function1, so a shift still compiles.
    */
   public SolraTroScreenLambda(BoxScope boxScope, AgentList agentList, boolean showPanel, PaddingValues contentPadding, boolean showBackButton, boolean showSubmit, EffectListViewModel effectListViewModel, LoraEditor loraClickListener, List creativeResources, boolean isRegenerateMode, Function0 onClickBack, String titleText, String groupInput, Function1 onInputChange, Function0 onClickSubmit, Function0 onClearInput, Function0 onClickCancelRegenerate, Function0 onClickRetry, Function0 onClickNewImage, Function0 onClickSave, Function0 onClickDelete, Function1 onClickJump, Function1 onLongPressJump, Function1 onLongClickDelete, Function1 onClickEdit, Function2 onStartEffectClick, Function2 onClearAndBatchClick, Function0 onToastListener, Function1 jumpListener, Function1 scrollListener, Function1 downloadCallback, Function0 networkRequestListener, Function0 initiateAction, Function0 onLoadingChange, Function0 onInitComplete, Function1 onClassTypeLoaded, Function1 onProgressChange, Function0 onExtraAction, Function0 onOtherAction, Function1 expressLaunchAction, int changed, int changed1, int changed2, int changed3) {
      this.boxScope = boxScope;
      this.$agentList = agentList;
      this.$showPanel = showPanel;
      this.$contentPadding = contentPadding;
      this.$showBackButton = showBackButton;
      this.$showSubmit = showSubmit;
      this.$effectListViewModel = effectListViewModel;
      this.$loraClickListener = loraClickListener;
      this.$creativeResources = creativeResources;
      this.$isRegenerateMode = isRegenerateMode;
      this.$onClickBack = onClickBack;
      this.$titleText = titleText;
      this.$groupInput = groupInput;
      this.$onInputChange = onInputChange;
      this.$onClickSubmit = onClickSubmit;
      this.$onClearInput = onClearInput;
      this.$onClickCancelRegenerate = onClickCancelRegenerate;
      this.$onClickRetry = onClickRetry;
      this.$onClickNewImage = onClickNewImage;
      this.$onClickSave = onClickSave;
      this.$onClickDelete = onClickDelete;
      this.$onClickJump = onClickJump;
      this.$onLongPressJump = onLongPressJump;
      this.$onLongClickDelete = onLongClickDelete;
      this.$onClickEdit = onClickEdit;
      this.$onStartEffectClick = onStartEffectClick;
      this.$onClearAndBatchClick = onClearAndBatchClick;
      this.$onToastListener = onToastListener;
      this.$jumpListener = jumpListener;
      this.$scrollListener = scrollListener;
      this.$downloadCallback = downloadCallback;
      this.$networkRequestListener = networkRequestListener;
      this.$initiateAction = initiateAction;
      this.$onLoadingChange = onLoadingChange;
      this.$onInitComplete = onInitComplete;
      this.$onClassTypeLoaded = onClassTypeLoaded;
      this.$onProgressChange = onProgressChange;
      this.$onExtraAction = onExtraAction;
      this.$onOtherAction = onOtherAction;
      this.$expressLaunchAction = expressLaunchAction;
      this.$$changed = changed;
      this.$$changed1 = changed1;
      this.$$changed2 = changed2;
      // There is no validation, so null references are stored as given and only show up where
      // bottomContentLayer uses them.
      this.$$changed3 = changed3;
   }

   /**
    * Takes a Composer and an Integer; the Integer is unboxed and then ignored, so only the stored
    * flag words reach bottomContentLayer.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      // A first argument that isn't a Composer throws ClassCastException here.
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Only the first word gets its lowest bit set before the update; for example, a stored 0b100
      // becomes 0b101. The other three words are updated as stored.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
      int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
      int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed3);
      // Composer follows the forty captured values and precedes the four flag words, matching
      // bottomContentLayer's trailing parameters.
      SolraTroScreenKt.bottomContentLayer(this.boxScope, this.$agentList, this.$showPanel, this.$contentPadding, this.$showBackButton, this.$showSubmit, this.$effectListViewModel, this.$loraClickListener, this.$creativeResources, this.$isRegenerateMode, this.$onClickBack, this.$titleText, this.$groupInput, this.$onInputChange, this.$onClickSubmit, this.$onClearInput, this.$onClickCancelRegenerate, this.$onClickRetry, this.$onClickNewImage, this.$onClickSave, this.$onClickDelete, this.$onClickJump, this.$onLongPressJump, this.$onLongClickDelete, this.$onClickEdit, this.$onStartEffectClick, this.$onClearAndBatchClick, this.$onToastListener, this.$jumpListener, this.$scrollListener, this.$downloadCallback, this.$networkRequestListener, this.$initiateAction, this.$onLoadingChange, this.$onInitComplete, this.$onClassTypeLoaded, this.$onProgressChange, this.$onExtraAction, this.$onOtherAction, this.$expressLaunchAction, composer, changedFlags, changedFlags1, changedFlags2, changedFlags3);
      return Unit.INSTANCE;
   }
}
