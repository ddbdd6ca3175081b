/*
 * A constraint widget that keeps a list of child widgets. Its C override empties the list before
 * the superclass runs. Its F override applies the same cache to itself and then to each child in
 * list order. resolveNestedContainers walks down through nested containers.
 */
package constraintlayout.widgets;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetContainer extends ConstraintWidget {

    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    @Override
    public void C() {
        children.clear();
        super.C();
    }

    @Override
    public final void F(x.a_2 cache) {
        super.F(cache);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget constraintWidget = children.get(i);
            constraintWidget.F(cache);
        }
    }

    public void resolveNestedContainers() {
        ArrayList<ConstraintWidget> children = this.children;
        // The field is public and can be replaced, so a null list simply ends the walk.
        if (children == null) return;

        int size = children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget constraintWidget = children.get(i);
            // Only containers are descended into, and no level does any work of its own.
            if (constraintWidget instanceof WidgetContainer) {
                WidgetContainer container = (WidgetContainer) constraintWidget;
                container.resolveNestedContainers();
            }
        }
    }
}
