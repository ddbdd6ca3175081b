/*
 * Click handler for the upload entry. It logs an analytics event first. For a logged-in user it
 * selects the first item of the first group and opens the upload second pop at that same index;
 * otherwise it opens the login page with the home Lora trigger.
 */
package app.lora.ui

import android.content.Context
import com.renvozo.picchi.business.lora.viewmodel.LoraIndex
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.util.AnalyticsUtil

//上传入口
class UploadClickAction(
    private val loraViewModel: LoraViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The event is sent before the login check, so taps by logged-out users are counted too.
        AnalyticsUtil.trackEventWithParams("edit_clone_upload_click", hashMapOf("page_name" to "upload_guide"))
        //校验登录
        if (AccountManager.isLogin()) {
            // selectedIndex is set before onUploadSecondPopSelected runs, so the view model
            // already holds (0, 0) during that call.
            loraViewModel.selectedIndex.value = LoraIndex(
                groupIndex = 0,
                itemIndex = 0
            )
            loraViewModel.onUploadSecondPopSelected(
                LoraIndex(
                    groupIndex = 0,
                    itemIndex = 0
                )
            )
        } else {
            AccountManager.openLoginPage(context, AppLoginTrigger.HOME_PAGE_LORA)
        }
    }

}
