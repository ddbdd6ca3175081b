/*
 * Function0 whose kind either confirms LoRA creation on an AlbumViewModel or reports the TOP
 * sidebar login trigger to a callback target.
 */
package compose;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SidebarTriggerInvoker implements Function0 {

    public final int kind;

    public final Object target;

    public SidebarTriggerInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                ((AlbumViewModel) this.target).confirmLoraCreation();
                return Unit.INSTANCE;
            default:
                ((Function1) this.target).invoke(SidebarLoginTrigger.TOP);
                return Unit.INSTANCE;
        }
    }

}
