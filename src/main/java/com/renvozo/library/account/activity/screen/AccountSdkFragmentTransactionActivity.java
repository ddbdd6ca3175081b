/*
 * Manages a stack of fragments inside one dialog-themed activity, mirroring each push, pop and
 * remove with a FragmentManager transaction into the container given by getReplaceResId. Opening a
 * fragment adds it on top and hides the old one. Going back removes the top and shows the one
 * beneath, and finishes the activity when only one fragment is left. The stack is read and changed
 * through the inherited getTop, getFragmentCount, push and pop, so every stack change here must be
 * paired with the matching transaction to keep the two in step.
 */
package com.renvozo.library.account.activity.screen;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity;
import com.renvozo.library.account.activity.screen.fragment.OnFragmentTransaction;
import com.renvozo.library.account.activity.screen.fragment.OnKeyDownHandler;
import com.renvozo.library.account.util.AccountSdkLog;

public abstract class AccountSdkFragmentTransactionActivity extends BaseAccountLoginRegisterActivity implements OnFragmentTransaction {
    @Override
    public boolean canShowOthers(Fragment fragment) {
        // True only when the given fragment is the top of a stack of two or more. For example,
        // with B on top of A, this returns true for B and false for A.
        return fragment != null && getFragmentCount() > 1 && getTop() == fragment;
    }

    @Override
    public boolean currentOnTop(Fragment fragment) {
        Fragment top = getTop();
        return top != null && top == fragment;
    }

    /**
     * Id of the container view that added and replaced fragments go into; subclasses supply it.
     */
    public abstract int getReplaceResId();

    @Override
    public Fragment getTop() {
        return super.getTop();
    }

    @Override
    public void goBack() {
        // With a single fragment there is nothing to return to, so the activity closes instead of
        // leaving an empty container.
        if (getFragmentCount() == 1) {
            finish();
            return;
        }
        // Order matters here. remove pops the current top, so the second getTop call already sees
        // the fragment beneath it. With stack A, B, C, fragment C is removed and B is shown.
        remove(super.getTop());
        show(super.getTop());
    }

    @Override
    public void hide(Fragment fragment) {
        if (fragment != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.hide(fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean isDialogTheme() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. The back key is always consumed here, either by the top
        // fragment's own handler or by goBack.
        if (keyCode == 4) {
            Fragment top = getTop();
            if (top instanceof OnKeyDownHandler) {
                OnKeyDownHandler onKeyDownHandler = (OnKeyDownHandler) top;
                if (onKeyDownHandler.onKeyDown(keyCode, keyEvent)) {
                    return true;
                }
                goBack();
            } else {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void openNewFragment(Fragment fragment) {
        openNewFragment(getTop(), fragment);
    }

    @Override
    public void remove(Fragment fragment) {
        if (fragment != null) {
            try {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            } catch (Exception e) {
                // Failures are logged only when logging is enabled, and the stack is still popped
                // below if the fragment was on top.
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.e(e.toString(), e);
                }
            }
            // Pops only when the removed fragment is the current top; removing a lower fragment
            // leaves the stack untouched.
            if (getTop() == fragment) {
                pop();
            }
        }
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // The top is popped before the null check, so passing null only drops the current top
        // entry and commits no transaction.
        pop();
        if (fragment != null) {
            super.push(fragment);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // A replace transaction removes the fragments already in the container before adding
            // the new one.
            transaction.replace(getReplaceResId(), fragment);
            transaction.commit();
        }
    }

    @Override
    public void show(Fragment fragment) {
        if (fragment != null) {
            try {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.show(fragment);
                transaction.commit();
            } catch (Exception e) {
                // Unlike remove, this logs every failure regardless of the debug level.
                AccountSdkLog.e(e.toString(), e);
            }
        }
    }

    @Override
    public void openNewFragment(Fragment fragment, Fragment fragment2) {
        // The previous top is hidden rather than removed, so goBack can show it again later. A
        // null new fragment still hides the old one.
        hide(fragment);
        if (fragment2 != null) {
            super.push(fragment2);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // The new fragment is added with no tag, on top of the hidden fragments in the same
            // container.
            transaction.add(getReplaceResId(), fragment2, null);
            transaction.commit();
        }
    }
}
