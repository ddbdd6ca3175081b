package overscrolladapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal RecyclerView that an over-scroll effect (overscroll.ApiServiceProvider) acts on:
 * its view, and whether it is scrolled fully to its start or its end.
 */
public class RecyclerViewHost {
    private final RecyclerView recyclerView;

    public RecyclerViewHost(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public View getView() {
        return recyclerView;
    }

    public boolean isInAbsoluteStart() {
        return !recyclerView.canScrollHorizontally(-1);
    }

    public boolean isInAbsoluteEnd() {
        return !recyclerView.canScrollHorizontally(1);
    }
}
