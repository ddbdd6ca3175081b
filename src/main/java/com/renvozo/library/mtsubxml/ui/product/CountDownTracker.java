/*
 * Keeps a list of adapter positions that show a countdown and, once one is marked, runs a
 * one-second timer that refreshes those rows while they are on screen. addMarkedPosition adds a
 * position and starts the timer lazily, while ProductAdapterDataObserver shifts, drops or clears
 * the same list as the adapter's data changes. The list is shared with that observer, so it is a
 * CopyOnWriteArrayList. recyclerView, adapter and, when used, callback must be set before the
 * first tick, since onTick reads them.
 */
package com.renvozo.library.mtsubxml.ui.product;

import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.talnenix.core.log.SSLog;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CountDownTracker {
    public RecyclerView recyclerView;
    public CountDownTimer timer;
    private boolean timerStarted;
    public CopyOnWriteArrayList<MarkedPosition> markedPositions;
    /**
     * A mutable holder, so the data observer can shift a mark in place. Equality and hash use only
     * position, so contains and remove match marks by value, not by instance.
     */
    public static final class MarkedPosition {
        public int position;
        public MarkedPosition(int position) {
            this.position = position;
        }

        @Override
        public final boolean equals(@Nullable Object obj) {
            if (!(obj instanceof MarkedPosition)) {
                return false;
            } else if (this == obj) {
                return true;
            } else {
                MarkedPosition input = (MarkedPosition) obj;
                return input.position == position;
            }
        }

        @Override
        public final int hashCode() {
            // Equal positions give equal hashes, matching equals; for example, position 3 gives
            // 384.
            return position * 128;
        }
    }

    public final void addMarkedPosition(int position) {
        final MarkedPosition markedPosition = new MarkedPosition(position);
        // The contains check goes through equals, so a position that is already marked is ignored
        // and does not start anything again.
        if (!markedPositions.contains(markedPosition)) {
            // 标记新倒计时
            Log.d("CountDown", "新增pos-" + position);
            markedPositions.add(markedPosition);

            // This is called on every new mark, but startCountDown starts the timer only on the
            // first call that finds a non-empty list.
            startCountDown();
        }
    }

    public final void clearMarkedPositions() {
        markedPositions.clear();
        Log.d("CountDown", "移除所有标记位置");
    }

    public LanveBexProductAdapter adapter;

    public CountdownBinder callback;


    public final void startCountDown() {
        if (timer == null) {
            // A Long.MAX_VALUE duration keeps the timer ticking every 1000 ms for as long as it
            // runs, so onFinish has nothing to do.
            timer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Iterating a CopyOnWriteArrayList walks a snapshot, so marks added or
                        // removed during a tick do not throw here.
                        for (MarkedPosition markedPosition : markedPositions) {
                            // A row is refreshed only while the layout manager holds a view for
                            // that position; off-screen marks are skipped on this tick but kept.
                            if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().findViewByPosition(markedPosition.position) != null) {
                                // 有绑定回调时直接刷新可见条目，否则整项刷新
                                if (callback != null) {
                                    // With a callback, only the countdown part of the visible
                                    // holder is rebound; without one, the whole item is rebound
                                    // through notifyItemChanged.
                                    final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(markedPosition.position);
                                     callback.bindCountdown(viewHolder, markedPosition.position);
                                } else {
                                    adapter.notifyItemChanged(markedPosition.position);
                                }



                            }
                        }
                    } catch (Exception e) {
                        // Any exception in a tick is logged and swallowed, so the next tick still
                        // runs.
                        SSLog.e("startCountDown", e,e.toString());
                    }

                }

                @Override
                public void onFinish() {

                }
            };
        }

        // timerStarted makes start happen once. clearMarkedPositions neither stops the timer nor
        // resets this flag, so after a clear the ticks run over an empty list.
        if (!markedPositions.isEmpty() && !timerStarted) {
            timerStarted = true;
            timer.start();
        }

    }
}
