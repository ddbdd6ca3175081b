/*
 * Function0 whose kind chooses between resetting an AlbumViewModel's LoRA state and returning the
 * classifier of the first KType in an ArrayList target.
 */
package compose;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class ConditionalInvoker implements Function0 {

    public final int kind;

    public final Object target;

    public ConditionalInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                ((AlbumViewModel) this.target).resetLoraState();
                return Unit.INSTANCE;
            default:
                // The list must be non-empty; an empty one throws IndexOutOfBoundsException.
                return ((KType) ((ArrayList) this.target).get(0)).getClassifier();
        }
    }

}
