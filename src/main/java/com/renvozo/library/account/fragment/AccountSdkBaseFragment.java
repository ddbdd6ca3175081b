/*
 * Base fragment for the account screens that supplies shared helpers: a process-wide click
 * debounce, keyboard closing and reopening across pause and resume, an application-scoped
 * ViewModel factory, lookup of the host's fragment transaction, and toasts routed through the host
 * activity. Keyboard handling depends on getCurrentFocus, which returns null here, so it stays
 * inactive unless a subclass overrides that method.
 */
package com.renvozo.library.account.fragment;

import app.main.MainApplication;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.screen.fragment.OnFragmentTransaction;
import com.renvozo.library.account.util.AccountSdkKeyboardManager;

public class AccountSdkBaseFragment extends Fragment implements HasDefaultViewModelProviderFactory {

    /**
     * Holds the result of forceCloseKeyboard from the last pause, so that onResume knows whether
     * to reopen the keyboard.
     */
    protected boolean mShowKeyboard = false;

    /**
     * The base class returns -1.
     */
    public int pageTag() {
        return -1;
    }

    /**
     * Timestamp in milliseconds of the last isProcessing call, shared by every fragment instance
     * because it is static.
     */
    private static long isProcessing = 0L;

    // 距上次调用不足 pressDuration 毫秒时返回 true
    public static synchronized boolean isProcessing(long pressDuration) {
        boolean isOnTime = System.currentTimeMillis() - isProcessing < pressDuration;
        // Updated on every call, even one that returns true, so taps spaced closer than the window
        // keep returning true. For example, with 500 ms, calls at 1000 and 1300 make the second
        // return true. The first call ever compares against 0 and so returns false.
        isProcessing = System.currentTimeMillis();
        return isOnTime;
    }

    public void finishActivity() {
        Activity activity = getActivity();
        // Skips when the fragment is detached or the activity is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public EditText getCurrentFocus() {
        return null;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // requireActivity throws if the fragment is not attached, so ViewModels must be requested
        // only while it is attached.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication());
    }

    /**
     * 获取Fragment绑定的FragmentTransaction
     *
     * @return 如果有返回，否则返回null
     */
    public OnFragmentTransaction getFragmentTransaction() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof OnFragmentTransaction) {
            return (OnFragmentTransaction) fragmentActivity;
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(getCurrentFocus());
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(getCurrentFocus());
    }

    public void hideKeyboard(EditText focus) {
        if (focus != null) {
            FragmentActivity activity = getActivity();
            // Closes only when no close is pending, so a second pause before any resume keeps the
            // earlier result.
            if (!mShowKeyboard) {
                mShowKeyboard = AccountSdkKeyboardManager.forceCloseKeyboard(activity, focus);
            }
        }
    }

    public void showKeyboard(EditText focus) {
        if (focus != null && mShowKeyboard) {
            // Reopens after a 100 ms delay posted on the focused view, not at once during
            // onResume.
            focus.postDelayed(() -> AccountSdkKeyboardManager.forceOpenKeyboard(getActivity(), focus), 100);
        }
        // Cleared whether or not a reopen was scheduled, so each close leads to at most one
        // reopen.
        mShowKeyboard = false;
    }

    public void showNoNetwork() {
        toastOnUIThread(R.string.accountsdk_error_network);
    }

    public void toastOnUIThread(int message, int duration) {
        toastOnUIThread(MainApplication.instance.getString(message), duration);
    }

    public void toastOnUIThread(int message) {
        toastOnUIThread(message, Toast.LENGTH_SHORT);
    }

    public void toastOnUIThread(String message) {
        toastOnUIThread(message, Toast.LENGTH_SHORT);
    }

    public void toastOnUIThread(String message, int duration) {
        Activity activity = getActivity();
        // The toast is dropped silently when the fragment is detached or the host is not a
        // BaseAccountSdkActivity.
        if (activity instanceof BaseAccountSdkActivity) {
            ((BaseAccountSdkActivity) activity).toastOnUIThread(message, duration);
        }
    }
}
