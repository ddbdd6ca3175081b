package com.renvozo.picchi.business.solratro.viewmodel;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import agent.display.MediaItem2;

/**
 * Invoked with a Boolean branding choice; the rest of the save request is fixed when the action is
 * built.
 */
public final class SaveImageToAlbumAction implements Function1 {
    public final SolraTroViewModel viewModel;
    public final String filePath;
    public final String albumName;
    public final String mimeType;
    public final Function0 onFinished;
    public final MediaItem2 imageInfo;

    public SaveImageToAlbumAction(SolraTroViewModel solraTroViewModel, MediaItem2 mediaItem2, String str, String albumName, String mimeType, Function0<Unit> onFinished) {
        this.viewModel = solraTroViewModel;
        this.imageInfo = mediaItem2;
        this.filePath = str;
        this.albumName = albumName;
        this.mimeType = mimeType;
        this.onFinished = onFinished;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null or non-Boolean argument throws here, before anything is started.
        boolean shouldRemoveBranding = ((Boolean) obj).booleanValue();
        SolraTroViewModel solraTroViewModel = this.viewModel;
        // onFinished is only handed to the job; this method never calls it directly.
        BuildersKt.c(ViewModelKt.getViewModelScope(solraTroViewModel), null, null, new SolraTroViewModel$saveHistoryImageToAlbum$saveImage$1$1(solraTroViewModel, this.imageInfo, shouldRemoveBranding, this.filePath, this.albumName, this.mimeType, this.onFinished, null), 3);
        return Unit.INSTANCE;
    }
}
