package com.renvozo.library.account.activity.help.viewmodel

import android.app.Application
import com.renvozo.library.account.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSdkFaqViewModelTest {

    private val viewModel = AccountSdkFaqViewModel(RuntimeEnvironment.getApplication())

    @Test
    fun helpCentreQuestionOpensItsOwnAnswers() {
        val title = viewModel.initialize(R.string.account_sdk_no_email_verification_code_received)

        assertEquals(R.string.account_sdk_faq_email_verification_code_title, title)
        assertEquals(2, viewModel.faqAdapter.itemCount)
    }

    @Test
    fun anyOtherQuestionFallsBackToTheSmsCodeAnswersTheLastTwoWithoutDescription() {
        val title = viewModel.initialize(0)

        assertEquals(R.string.account_sdk_faq_mobile_verification_code_title, title)
        assertEquals(listOf(true, true, false, false), viewModel.faqAdapter.list.map { it.desc != 0 })
    }
}
