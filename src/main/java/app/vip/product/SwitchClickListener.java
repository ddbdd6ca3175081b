/*
 * Switches the shared SelectionState index on tap. A tap on the current index is ignored;
 * otherwise the static index is updated, the panel is refreshed, and event 1 is sent with the
 * panel content.
 */
package app.vip.product;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener {

    public final int index;
    public final SelectionState panel;

    public SwitchClickListener(int index, SelectionState panel) {
        this.index = index;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (SelectionState.currentIndex == index) return;

        SelectionState.currentIndex = index;
        panel.refresh(true);
        panel.dispatchEvent(1, index, panel.content);
    }
}
