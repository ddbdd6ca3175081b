package com.renvozo.library.account.activity.viewmodel

import androidx.lifecycle.ViewModel
import com.renvozo.library.account.open.AdLoginSession

/** Holds the ad login's look (AdLoginSession) for the fragments of the ad half-screen. */
class AdLoginSessionViewModel : ViewModel() {
    var adLoginSession: AdLoginSession? = null
}
