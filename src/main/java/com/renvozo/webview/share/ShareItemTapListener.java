/*
 * Passes the list entry at the position fixed at construction to the adapter's block. The list is
 * read at click time, not earlier.
 */
package com.renvozo.webview.share;

import android.view.View;

public final class ShareItemTapListener implements View.OnClickListener {

    public final ShareChannelAdapter adapter;
    public final int position;

    public ShareItemTapListener(ShareChannelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.getBlock().invoke(adapter.getList().get(position));
    }
}
