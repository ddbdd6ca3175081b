/*
 * Keeps the tracker's marked positions in line with adapter changes. A full change clears every
 * mark. An insert shifts marks at or after the start up, and a removal drops marks inside the
 * range and shifts later ones down. A move swaps the from and to marks. Range changes only log,
 * because no position moves.
 */
package com.renvozo.library.mtsubxml.ui.product;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class ProductAdapterDataObserver extends RecyclerView.AdapterDataObserver {
    public final CountDownTracker tracker;

    public ProductAdapterDataObserver(CountDownTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onChanged() {
        tracker.clearMarkedPositions();
        Log.d("AdapterDataObserver", "onChanged");
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        Log.d("AdapterDataObserver", "onItemRangeChanged");
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        // The payload form delegates to the plain form, so both log the same way.
        onItemRangeChanged(positionStart, itemCount);
        Log.d("AdapterDataObserver", "onItemRangeChanged");
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        // For example, inserting 2 items at 3 turns marks 3 and 5 into 5 and 7, while mark 2
        // stays. A mark equal to positionStart shifts too.
        for (CountDownTracker.MarkedPosition markedPosition : tracker.markedPositions) {
            if (markedPosition.position >= positionStart) {
                markedPosition.position += itemCount;
            }
        }
        Log.d("AdapterDataObserver", "onItemRangeInserted");
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int movedCount) {
        int itemCount = 1;
        Log.d("ItemMove", "frompos =" + fromPosition + " toPos =" + toPosition + " itemCount= " + itemCount);
        for (CountDownTracker.MarkedPosition markedPosition : tracker.markedPositions) {
            // Only marks equal to fromPosition or toPosition are exchanged. Marks between them
            // keep their index, and movedCount is not read.
            if (markedPosition.position == fromPosition) {
                //从pos移到到topos
                markedPosition.position = toPosition;
            } else if (markedPosition.position == toPosition) {
                markedPosition.position = fromPosition;
            }
        }
        Log.d("AdapterDataObserver", "onItemRangeMoved");
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        // 从后往前遍历：范围内的位置移除，其后的位置前移
        for (int index = tracker.markedPositions.size() - 1; index >= 0; index--) {
            CountDownTracker.MarkedPosition markedPosition = tracker.markedPositions.get(index);
            int position = markedPosition.position;
            if (position >= positionStart + itemCount) {
                markedPosition.position = position - itemCount;
            } else if (position >= positionStart) {
                // remove matches by equals on a new mark with the same value, so it removes the
                // first mark that holds this position.
                Log.d("CountDown", "移除pos-" + position + "result = "
                        + tracker.markedPositions.remove(new CountDownTracker.MarkedPosition(position)));
            }
        }
        Log.d("AdapterDataObserver", "onItemRangeRemoved");
    }


}
