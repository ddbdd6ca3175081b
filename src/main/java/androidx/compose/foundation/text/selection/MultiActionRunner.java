package androidx.compose.foundation.text.selection;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.f_2;

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Lambdas that run a text field selection callback, post a sign-in error task to the
// controller's executor, or pass a shop item to a callback.

public final class MultiActionRunner implements Function0 {
  public final int kind;
  public final Object target;
  public final Object extra;

  /**
   * kind comes first, then target and extra. Each branch casts both.
   */
  public MultiActionRunner(int i, Object obj, Object obj2) {
    this.kind = i;
    this.target = obj;
    this.extra = obj2;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        return TextFieldSelectionManager_androidKt.g((kotlinx.coroutines.I_2) target, (Function1) extra);
      case 1:
        CredentialProviderBeginSignInController controller =
            (CredentialProviderBeginSignInController) target;
        GetCredentialException exception = (GetCredentialException) extra;
        // The controller and exception are wrapped in a new task and handed to execute(), not
        // handled inline.
        controller.g().execute(new f_2(0, controller, exception));
        return Unit.INSTANCE;
      default:
        SubscriptionShopItem recentShopItem = (SubscriptionShopItem) this.target;
        Function1 callback = (Function1) this.extra;
        
        // A null shop item skips the callback entirely. Unit is returned either way.
        if (recentShopItem != null) {
            callback.invoke(recentShopItem);
        }
        
        return Unit.INSTANCE;
    }
  }
}
