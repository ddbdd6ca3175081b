/*
 * On a tap, reads the adapter's list entry at the stored position and passes that entry to the
 * adapter's block.
 */
package com.renvozo.webview.share;

import android.view.View;

public final class ShareItemClickListener implements View.OnClickListener {

    public final ShareChannelAdapter adapter;
    public final int position;

    public ShareItemClickListener(ShareChannelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.getBlock().invoke(adapter.getList().get(position));
    }
}
