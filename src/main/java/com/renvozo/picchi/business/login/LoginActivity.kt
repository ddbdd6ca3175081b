/*
 * Shows LoginContentLambda's content: onCreate builds that lambda with this activity and calls it
 * with setBaseContent's padding.
 */
package com.renvozo.picchi.business.login

import android.os.Bundle
import app.login.ui.LoginContentLambda
import app.basecompose.BaseActivity

class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setBaseContent { innerPadding -> LoginContentLambda(this)(innerPadding) }
    }

}
