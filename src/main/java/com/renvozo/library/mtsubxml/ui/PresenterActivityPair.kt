/*
 * Plain holder that keeps a ProductPresenter together with a FragmentActivity.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity

class PresenterActivityPair(val presenter: ProductPresenter, val activity: FragmentActivity)
