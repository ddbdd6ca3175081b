/*
 * Applies one of five actions, chosen by the id fixed at construction, to the stored receiver and
 * the call's argument, after casting each to the types that action takes. Ids 0, 1 and 3 return
 * the target call's result. The credential branch and the fallback act by side effect and return
 * Unit.
 */
package activity.lambda

import android.app.Activity

import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionGesturesKt
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpassword.h_2

import com.renvozo.library.account.activity.clouddisk.AccountCloudDiskOAuthSMSActivity
import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

class SwitchingCallback(val receiver: Any?, val id: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when(id) {
            0 -> return ActivityTaskDetective.dispatchActivityStarted(receiver as Activity?, p1 as ActivityTaskDetective.ActivityStateChangeListener?)
            1 -> return SelectionGesturesKt.a(receiver as MouseSelectionObserver, p1 as PointerInputChange)
            2 -> {
                val controller = receiver as CredentialProviderCreatePasswordController
                val e = p1 as CreateCredentialException
                // The exception is not handled on the calling thread. A task built from the
                // controller and the exception is handed to the controller's executor, so when it
                // runs depends on that executor.
                controller.executor.execute(h_2(controller, e))
                return Unit
            }
            3 -> return AccountCloudDiskOAuthSMSActivity.onLongReceived(receiver as AccountCloudDiskOAuthSMSActivity, p1 as Long)
        }
        // Any id other than 0 to 3 lands here, so receiver must be an SolraTroViewModel and p1
        // an Int.
        val viewModel = receiver as SolraTroViewModel
        val index = p1 as Int
        // The same index goes to selectItem first and then to the tracker, so both see one value.
        viewModel.selectItem(index)
        viewModel.indexTracker.update(index)
        return Unit
    }
}
