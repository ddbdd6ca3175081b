/*
 * Base activity for the login web pages. Its onCreate reads an AccountSdkExtra from the intent,
 * retrying with the SDK class loader if the first read fails, and finishes when none is found. It
 * then reuses a restored AccountSdkWebViewFragment or adds a new one to content_frame. Activity
 * results go to the third-party login center, the platform login callback and the fragment, and
 * the back key is handed to the fragment's JavaScript first.
 */
package com.renvozo.library.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.renvozo.library.account.R;
import com.renvozo.library.account.fragment.AccountSdkWebViewFragment;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.OnPlatformLoginListener;
import com.renvozo.library.account.thirdparty.AccountThirdPartyCenter;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountUIClient;

/**
 * 登录webview类
 *
 */
public abstract class BaseAccountSdkWebViewActivity extends BaseAccountSdkActivity {
    protected AccountSdkExtra mAccountExtra;
    protected AccountSdkWebViewFragment mFragment;

    @Override
    public View getDefaultNavigationBarInsetTarget() {
        // Insets go to the fragment container when the layout has one, otherwise to the base class
        // target.
        View content = findViewById(R.id.content_frame);
        return content != null ? content : super.getDefaultNavigationBarInsetTarget();
    }

    @Override
    public boolean isForceLightTheme() {
        //根据extra中是否包含"forceLight"来控制是否使用强制浅色模式，web独立参数
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }

        AccountUIClient uiClient = MTAccount.getAccountUiClient();
        if (uiClient != null && uiClient.isH5LightMode()) {
            return true;
        }
        AccountSdkExtra extra = intent.getParcelableExtra("AccountSdkExtra");
        if (extra == null) {
            return true;
        }
        return extra.url.contains("forceLight");
    }

    /**
     * 将页面返回结果分发给第三方登录和Webview
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go first to the third-party login center, then to the platform login callback if
        // one is registered, then to the web fragment.
        super.onActivityResult(requestCode, resultCode, data);
        AccountSdkLog.d("onActivityResult BaseAccountSdkWebViewActivity");
        AccountThirdPartyCenter.dispatchActivityResult(requestCode, resultCode, data);
        OnPlatformLoginListener platformLoginListener = MTAccount.getPlatformLoginCallBack();
        if (platformLoginListener != null) {
            platformLoginListener.onPlatformActivityResult(requestCode, resultCode, data);
        }
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_webview_activity);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // If the parcelable read throws, the extras bundle is given the class loader that loaded
        // AccountSdkExtra and read again.
        try {
            mAccountExtra = intent.getParcelableExtra("AccountSdkExtra");
        } catch (Exception e) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.setClassLoader(AccountSdkExtra.class.getClassLoader());
                mAccountExtra = bundle.getParcelable("AccountSdkExtra");
            }
        }
        if (mAccountExtra == null) {
            finish();
            return;
        }

        String tag = AccountSdkWebViewFragment.FRAGMENT_TAG;
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager already holds the fragment under this tag, so it
        // is reused instead of adding a second copy.
        androidx.fragment.app.Fragment restored = fm.findFragmentByTag(tag);
        if (restored instanceof AccountSdkWebViewFragment) {
            mFragment = (AccountSdkWebViewFragment) restored;
            return;
        }
        mFragment = AccountSdkWebViewFragment.newInstance(mAccountExtra);
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.content_frame, mFragment, tag);
        // Allowing state loss lets the transaction commit even if the activity state was already
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountSdkLog.d("onDestroy BaseAccountSdkWebViewActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed while a fragment exists: the page handles it when
        // onCallJsActionBack returns true, otherwise the fragment finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFragment != null) {
            if (!mFragment.onCallJsActionBack()) {
                mFragment.finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void redirectWebview2LoginPage() {
        if (mFragment != null) {
            // Does nothing before the fragment exists.
            mFragment.callAccountLogoutAction();
        }
    }

}
