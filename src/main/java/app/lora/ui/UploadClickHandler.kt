/*
 * Does the same work as UploadClickAction but builds LoraIndex with positional arguments: it
 * tracks the click, then either selects group 0, item 0 and opens the upload second pop, or sends
 * a logged-out user to login.
 */
package app.lora.ui

import android.content.Context
import com.renvozo.picchi.business.lora.viewmodel.LoraIndex
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.util.AnalyticsUtil

//上传入口点击处理
class UploadClickHandler(
    private val viewModel: LoraViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        AnalyticsUtil.trackEventWithParams("edit_clone_upload_click", hashMapOf("page_name" to "upload_guide"))
        if (AccountManager.isLogin()) {
            // Both arguments are 0, so this equals LoraIndex(groupIndex = 0, itemIndex = 0)
            // whatever the parameter order.
            viewModel.selectedIndex.value = LoraIndex(0, 0)
            viewModel.onUploadSecondPopSelected(
                LoraIndex(
                    0,
                    0
                )
            )
        } else {
            AccountManager.openLoginPage(context, AppLoginTrigger.HOME_PAGE_LORA)
        }
    }

}
