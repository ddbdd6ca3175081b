/*
 * Forwards each input text change straight to the view model's onInputTextChanged.
 */
package com.renvozo.picchi.business.solratro.screen

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

class TextChangeHandler(
    private val viewModel: SolraTroViewModel
) : (String) -> Unit {
    override fun invoke(p1: String) {
        viewModel.onInputTextChanged(p1)
    }
}
