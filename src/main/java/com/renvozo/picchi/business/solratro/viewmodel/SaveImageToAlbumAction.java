package com.renvozo.picchi.business.solratro.viewmodel;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import agent.display.MediaItem;

/**
 * Invoked with the watermark choice; the rest of the save request (the asset and the project,
 * conversation and message it belongs to) is fixed when the action is built.
 */
public final class SaveImageToAlbumAction implements Function1<Boolean, Unit> {
    public final SolraTroViewModel viewModel;
    public final String projectId;
    public final String conversationId;
    public final String messageId;
    public final Function0 onSaveSuccess;
    public final MediaItem imageInfo;

    public SaveImageToAlbumAction(SolraTroViewModel solraTroViewModel, MediaItem mediaItem2, String projectId, String conversationId, String messageId, Function0 onSaveSuccess) {
        this.viewModel = solraTroViewModel;
        this.imageInfo = mediaItem2;
        this.projectId = projectId;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.onSaveSuccess = onSaveSuccess;
    }

    @Override
    public final Unit invoke(Boolean isWatermarkEnabled) {
        // A null argument throws here, before anything is started.
        boolean watermarkEnabled = isWatermarkEnabled.booleanValue();
        SolraTroViewModel solraTroViewModel = this.viewModel;
        // onSaveSuccess is only handed to the job; this method never calls it directly.
        Function2<CoroutineScope, Continuation<? super Unit>, Object> saveImage = (scope, continuation) ->
            SaveHistoryImageToAlbumSaveImageKt.saveHistoryImageToAlbumSaveImage(solraTroViewModel, this.imageInfo,
                watermarkEnabled, this.projectId, this.conversationId, this.messageId, this.onSaveSuccess, continuation);
        BuildersKt.launch(ViewModelKt.getViewModelScope(solraTroViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, saveImage);
        return Unit.INSTANCE;
    }
}
