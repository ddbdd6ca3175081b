/*
 * A constraint widget that holds its children in a fixed array; only the first childCount slots
 * are read. addChildren copies each of those children into dependency.a unless the child is
 * already there. It then calls h_2.a for each child with the id, the groups and the dependency.
 */
package constraintlayout.widgets;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.h_2;
import androidx.constraintlayout.core.widgets.analyzer.n;

import java.util.ArrayList;

public class WidgetGroup extends ConstraintWidget {

    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    public final void addChildren(
            int id,
            n dependency,
            ArrayList groups) {

        ArrayList<ConstraintWidget> children = dependency.a;
        for (int i = 0; i < childCount; i++) {
            ConstraintWidget widget = this.children[i];
            // Because of the contains check, a widget that is already listed, or that repeats in
            // the array, is added only once.
            if (!children.contains(widget)) {
                children.add(widget);
            }
        }

        for (int i = 0; i < childCount; i++) {
            h_2.a(this.children[i], id, groups, dependency);
        }
    }

    public void notifyChildrenChanged() {
    }
}
