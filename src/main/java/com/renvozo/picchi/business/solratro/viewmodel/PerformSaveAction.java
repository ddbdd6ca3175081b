/*
 * A callback that receives the branding choice, turns the second element of each pair into a list
 * of save paths, and hands a SolraTroViewModel$performSave$1 job to BuildersKt.c with the view
 * model's scope and IoDispatcher.INSTANCE. The job carries the extras, those paths, the choice,
 * the name, the image paths, the view model and both callbacks.
 */
package com.renvozo.picchi.business.solratro.viewmodel;

import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import scheduling.IoDispatcher;

public final class PerformSaveAction implements Function1 {
    public final SolraTroViewModel viewModel;
    public final String name;
    public final Function0 onDone;
    public final Function1 onResult;
    public final List imagePaths;
    public final Map extras;
    public final List pairs;

    public PerformSaveAction(SolraTroViewModel solraTroViewModel, String str, List list, List list2, Map map, Function1<? super Boolean, Unit> onResult, Function0<Unit> onDone) {
        this.viewModel = solraTroViewModel;
        this.name = str;
        this.imagePaths = list;
        this.pairs = list2;
        this.extras = map;
        this.onResult = onResult;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null or non-Boolean argument throws here, before the path list is built or the job is
        // handed off.
        boolean shouldRemoveBranding = ((Boolean) obj).booleanValue();
        Iterable pairList = this.pairs;
        Collection destination = new ArrayList(CollectionsKt.j(pairList));
        Iterator iterator = pairList.iterator();
        // For pairs [("a", "/x.jpg"), ("b", "/y.jpg")] the result is ["/x.jpg", "/y.jpg"], in the
        // same order, and an empty pairs list gives an empty list. Each second element must be a
        // String, or the cast fails partway through.
        while (iterator.hasNext()) {
            Object item = iterator.next();
            destination.add((String) ((Pair) item).getSecond());
        }
        ArrayList allSavePaths = (ArrayList) destination;
        SolraTroViewModel solraTroViewModel = this.viewModel;
        // getClass() throws NullPointerException when viewModel is null, so a missing view model
        // fails here rather than inside the job.
        solraTroViewModel.getClass();
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(solraTroViewModel);
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // onResult and onDone are only passed into SolraTroViewModel$performSave$1; invoke
        // itself returns Unit without calling either.
        BuildersKt.c(viewModelScope, IoDispatcher.INSTANCE, null, new SolraTroViewModel$performSave$1(this.extras, allSavePaths, shouldRemoveBranding, this.name, this.imagePaths, solraTroViewModel, this.onResult, this.onDone, null), 2);
        return Unit.INSTANCE;
    }
}
