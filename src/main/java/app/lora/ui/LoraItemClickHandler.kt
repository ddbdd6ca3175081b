/*
 * Handles a tap on a LoRA entry: with a logged-in account the index goes to
 * onUploadSecondPopSelected, otherwise the login page opens with the HOME_PAGE_LORA trigger and
 * the view model is left untouched.
 */
package app.lora.ui

import com.renvozo.picchi.business.lora.viewmodel.LoraIndex
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger

/**
 * 点击处理函数
 */
internal class LoraItemClickHandler(
    private val viewModel: LoraViewModel,
    private val context: android.content.Context
) : (LoraIndex) -> Unit {
    override fun invoke(index: LoraIndex) {
        if (AccountManager.isLogin()) {
            viewModel.onUploadSecondPopSelected(index)
        } else {
            AccountManager.openLoginPage(context, AppLoginTrigger.HOME_PAGE_LORA)
        }
    }
}
