/*
 * Handles a tap on a GoogleProductHolder row. It sends event 1 with the clicked view, or with null
 * when the same position is tapped again. It then marks the holder's check icon and label as
 * selected. The static lastSelectedPosition, shared by every instance, records each tap.
 */
package app.vip.product;

import android.view.View;
import android.widget.TextView;

import com.renvozo.library.mtsubxml.R;

public final class SelectionClickListener implements View.OnClickListener {

    public final int position;
    public final GoogleProductHolder panel;

    public SelectionClickListener(int position, GoogleProductHolder panel) {
        this.position = position;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        GoogleProductHolder panel = this.panel;
        if (GoogleProductHolder.lastSelectedPosition != position) {
            panel.dispatchEvent(1, position, v);
        } else {
            panel.dispatchEvent(1, position, null);
        }

        View checkIcon = panel.checkIcon;
        if (checkIcon != null) {
            checkIcon.setSelected(true);
        }

        TextView checkLabel = panel.checkLabel;
        if (checkLabel != null) {
            checkLabel.setText(R.string.talnenix_checkMarkBold);
        }

        checkLabel = panel.checkLabel;
        if (checkLabel != null) {
            checkLabel.setSelected(true);
        }

        // This is written last, so the comparison above always sees the previously tapped
        // position; tapping 2 and then 2 again sends the view first and then null.
        GoogleProductHolder.lastSelectedPosition = position;
    }
}
