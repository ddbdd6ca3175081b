/*
 * Handles a tap on one plan row of a PlanPanel. It first forwards event 1 with the row index and
 * that row's product data to the panel. It then marks the panel's selected icon and label as
 * selected and sets the label to the check-mark string. An icon or label that is null is skipped.
 */
package app.vip.product;

import android.view.View;
import android.widget.TextView;

import app.recycler.RecyclerViewData;

import com.renvozo.library.mtsubxml.R;

public final class PlanClickListener implements View.OnClickListener {
    public final PlanPanel panel;
    public final int index;
    public final RecyclerViewData product;

    public PlanClickListener(PlanPanel panel, int index, RecyclerViewData product) {
        this.panel = panel;
        this.index = index;
        this.product = product;
    }

    @Override
    public final void onClick(View v) {
        PlanPanel panel = this.panel;
        panel.dispatchEvent(1, index, this.product);

        View selectedIcon = panel.selectedIcon;
        if (selectedIcon != null) {
            selectedIcon.setSelected(true);
        }

        TextView selectedLabel = panel.selectedLabel;
        if (selectedLabel != null) {
            selectedLabel.setText(R.string.talnenix_checkMarkBold);
        }

        selectedLabel = panel.selectedLabel;
        if (selectedLabel != null) {
            selectedLabel.setSelected(true);
        }
    }
}
