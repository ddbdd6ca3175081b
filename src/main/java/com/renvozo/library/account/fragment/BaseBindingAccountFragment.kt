/*
 * Inflates the fragment's view through data binding from the layout id a subclass returns, keeping
 * the binding in dataBinding for subclasses to use once onCreateView has run.
 */
package com.renvozo.library.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseBindingAccountFragment<T : ViewDataBinding> : AccountSdkBaseFragment() {

    lateinit var dataBinding: T

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        // A layout id of 0 gives no view and leaves dataBinding uninitialized, so reading it
        // afterwards throws.
        if (layoutId == 0) {
            return null
        }
        dataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false,null)
        return dataBinding.root
    }
}
