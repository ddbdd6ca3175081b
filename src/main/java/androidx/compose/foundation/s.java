package androidx.compose.foundation;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;

import com.renvozo.library.account.activity.login.AccountSdkLoginRecentActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginRecentActivity$initView$4;
import com.renvozo.library.account.util.login.LoginSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Captures a selector and up to two values. invoke picks its branch by the selector and casts the
 * captured values to the types that branch expects.
 */
public final class s implements Function0 {
    public final int a;
    public final Object b;
    public final Object c;

    public s(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final Object invoke() {
        // A captured value of the wrong type fails with ClassCastException only when invoke runs,
        // not at construction.
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            case 1:
                return AndroidTextContextMenuToolbarProvider.d((AndroidTextContextMenuToolbarProvider) this.b, (TextContextMenuDataProvider) this.c);
            case 2:
                return AccountSdkLoginRecentActivity$initView$4.navigateToPhoneLogin((AccountSdkLoginRecentActivity) this.b, (LoginSession) this.c);
            // Every selector other than 0, 1 and 2 lands here. b always runs before c, and c is
            // skipped if b throws.
            default:
                ((Function0) this.b).invoke();
                ((Function0) this.c).invoke();
                return Unit.INSTANCE;
        }
    }
}
