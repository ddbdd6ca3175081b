/*
 * Base activity for the account SDK screens. Before super.onCreate it picks a light or dark theme
 * from the MTAccount UI client and sets the light bar flags. It then forces left-to-right layout
 * and posts an AccountSdkLifecycleEvent from each lifecycle callback (1 create, 2 restart, 3
 * start, 4 resume, 5 pause, 6 stop, 7 destroy). Every setContentView overload goes through
 * applySystemBarInset, which keeps each view's first padding in a weak map and installs an
 * InsetsPaddingListener that adds system bar insets on top of that base. On each resume it posts
 * an ActivityActionRunnable that hides the status bar background. It also owns the loading,
 * captcha and account-error dialogs and shows toasts on the UI thread.
 */
package com.renvozo.library.account.activity;

import app.main.MainApplication;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;
import java.util.WeakHashMap;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.screen.AccountSdkAdLoginScreenActivity;
import com.renvozo.library.account.event.AccountSdkLifecycleEvent;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkKeyboardManager;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkWidgetManager;
import com.renvozo.library.account.util.AccountUIClient;
import com.renvozo.library.account.widget.AccountSdkLoginLoadingDialog;

/**
 * 账号SDK用户界面的基础Activity，用于统一处理一些事件。
 *
 */
public class BaseAccountSdkActivity extends FragmentActivity implements AccountSdkWidgetManager.OnWidgetActions, HasDefaultViewModelProviderFactory {
    public static final int RC_SIGN_IN = 9001;
    /**
     * Created lazily by showLoadingDialog and reused across calls; dismissed in finish and
     * onDestroy.
     */
    private Dialog mLoadingDialog;
    /**
     * Holds what forceCloseKeyboard returned at the last pause; onResume reopens the keyboard only
     * when this is true and an EditText has focus.
     */
    private boolean mShowKeyboard = false;
    /**
     * onStart runs on every return to the activity, so this flag keeps the content click listener
     * from being installed more than once.
     */
    private boolean keyboardListenerSet;
    /**
     * Obtained lazily by getCosmosColor and recycled once the activity is finishing.
     */
    private TypedArray cosmosColorSet;
    /**
     * Weak keys let a view released by the layout drop out of the map instead of being kept alive
     * by its stored base padding.
     */
    private final Map<View, int[]> insetBasePaddings = new WeakHashMap<>();

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
    }

    /**
     * 代表点击按钮连续点击两次以上
     *
     * @return 是否在处理中
     */
    public synchronized static boolean isProcessing() {
        // Uses a 300 ms window for treating a second click as a repeat.
        return isProcessing(300);
    }

    //跳过重复点击
    private static long processFinishTime = 0;

    /**
     * 代表点击按钮连续点击两次以上
     *
     * @return 是否在处理中
     */
    public synchronized static boolean isProcessing(long showTime) {
        // Example: at elapsed 1000 with processFinishTime 0, the window has passed, so 1300 is
        // returned and stored and the call returns false. At 1100 the stored 1300 comes back
        // unchanged and the call returns true. At 1400 the result is 1700, so the call returns
        // false again.
        long newEffecttiveTime = newEffecttiveTime(showTime, processFinishTime);
        if (newEffecttiveTime == processFinishTime) {
            return true;
        }
        processFinishTime = newEffecttiveTime;
        return false;
    }

    /**
     * Returns now plus duration once endTime has passed; otherwise returns endTime itself, which
     * isProcessing uses to recognise the repeat.
     */
    public synchronized static long newEffecttiveTime(long duration, long endTime) {
        if (SystemClock.elapsedRealtime() >= endTime) {
            return SystemClock.elapsedRealtime() + duration;
        }
        return endTime;
    }

    /**
     * Decremented by hideSystemBarBackgrounds and never reset, so one activity instance re-posts
     * the status bar runnable at most three times over its life.
     */
    private int retry = 3;

    /**
     * A single instance is used for every post, so the same runnable is the one scheduled on each
     * resume and retry.
     */
    private final Runnable statusBarRunnable = new ActivityActionRunnable(this, 0);

    private void postStatusBarRunnable(long delayMillis) {
        Window window = this.getWindow();
        // 获取DecorView对象的引用
        View decorView = window.getDecorView();
        // 在DecorView对象的Runnable中执行任务
        decorView.postDelayed(statusBarRunnable, delayMillis);
    }

    /** Pads the view by its original padding plus the system bar insets. */
    public static WindowInsets applyInsetsPadding(int paddingStart,
                                                  boolean leftAndRight,
                                                  int paddingTop,
                                                  boolean topAndBottom,
                                                  int paddingEnd,
                                                  int paddingBottom,
                                                  View view,
                                                  WindowInsets windowInsets) {
        // The leftAndRight flag adds the left, right and bottom insets, and topAndBottom adds only
        // the top inset. Example: with base padding (0, 8, 0, 0), leftAndRight true, topAndBottom
        // false and a 48 px navigation bar at the bottom, the padding becomes (0, 8, 0, 48). The
        // insets are returned unchanged, so they are not marked consumed.
        int top;
        int left;
        int right;
        int bottom;
        // From API 30 the top comes from the status bar alone and the sides and bottom from the
        // navigation bar; older versions use the combined system window insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets status =
                    windowInsets.getInsets(WindowInsets.Type.statusBars());
            Insets nav =
                    windowInsets.getInsets(WindowInsets.Type.navigationBars());
            top = status.top;
            left = nav.left;
            right = nav.right;
            bottom = nav.bottom;

        } else {
            top = windowInsets.getSystemWindowInsetTop();
            left = windowInsets.getSystemWindowInsetLeft();
            right = windowInsets.getSystemWindowInsetRight();
            bottom = windowInsets.getSystemWindowInsetBottom();
        }
        view.setPadding(paddingStart + (leftAndRight ? left : 0), paddingTop + (topAndBottom ? top : 0), paddingEnd + (leftAndRight ? right : 0), paddingBottom + (leftAndRight ? bottom : 0));
        return windowInsets;
    }

    /**
     * Run from statusBarRunnable. The status bar background view can be missing right after
     * resume, so while retries remain it is looked up again after 100 ms.
     */
    public static void hideSystemBarBackgrounds(BaseAccountSdkActivity activity) {
        View statusBarBackground = activity.findViewById(android.R.id.statusBarBackground);
        if (statusBarBackground != null) {
            statusBarBackground.setVisibility(View.INVISIBLE);
        } else if ((activity.retry--) > 0) {
            activity.postStatusBarRunnable(100);
        }
        // The ad login screen also hides the navigation bar background. Dialog-themed screens
        // instead color the navigation bar with the cosmos activity background, white by default.
        if (activity instanceof AccountSdkAdLoginScreenActivity) {
            View navigationBarBackground = activity.findViewById(android.R.id.navigationBarBackground);
            if (navigationBarBackground != null) {
                navigationBarBackground.setVisibility(View.INVISIBLE);
            }
        } else if (activity.isDialogTheme()) {
            int color = activity.getCosmosColor(R.styleable.cosmos_colors_set_color_background_activityViews, Color.WHITE);
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls the super method first, so the default inset target exists before
        // the padding listener is attached.
        super.setContentView(layoutResID);
        applyDefaultNavigationBarInsetIfNeeded();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyDefaultNavigationBarInsetIfNeeded();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyDefaultNavigationBarInsetIfNeeded();
    }

    /**
     * Subclasses return false to keep their content from getting the automatic navigation bar
     * padding.
     */
    public boolean shouldApplyDefaultNavigationBarInset() {
        return true;
    }

    /**
     * Defaults to the window's content frame; subclasses can point the inset at an inner
     * container.
     */
    public View getDefaultNavigationBarInsetTarget() {
        return findViewById(android.R.id.content);
    }

    /**
     * Adds the navigation bar insets only; the top stays at its base padding.
     */
    public void applyNavigationBarInset(View target, String targetName) {
        applySystemBarInset(target, false, true, targetName);
    }

    public void applySystemBarInset(View target,
                                    boolean includeTop,
                                    boolean includeNavigationBar,
                                    String targetName) {
        // A missing target, such as a view not in the layout, is ignored.
        if (target == null) {
            return;
        }
        // The base is the padding the target had when it was first given an inset, so inset padding
        // added since then is not counted again.
        int[] base = insetBasePaddings.get(target);
        if (base == null) {
            base = new int[]{target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), target.getPaddingBottom()};
            insetBasePaddings.put(target, base);
        }
        int paddingLeft = base[0];
        int paddingTop = base[1];
        int paddingRight = base[2];
        int paddingBottom = base[3];
        // Replaces any listener set earlier on the view, so only the flags of the latest call
        // apply, while the base padding stays the one recorded first.
        target.setOnApplyWindowInsetsListener(new InsetsPaddingListener(paddingLeft, paddingTop, paddingRight, paddingBottom, includeNavigationBar, includeTop));
        // Asks for a new insets dispatch so the padding is applied now, without waiting for the
        // insets to change.
        target.requestApplyInsets();
    }

    private void applyDefaultNavigationBarInsetIfNeeded() {
        if (!shouldApplyDefaultNavigationBarInset()) {
            return;
        }
        applyNavigationBarInset(getDefaultNavigationBarInsetTarget(), getClass().getSimpleName());
    }

    @Override
    public void attachBaseContext(final Context newBase) {
        // Wraps the base context with the SDK's chosen locale so resources load in that language.
        super.attachBaseContext(AccountSdkContextWrapper.wrap(newBase, AccountLanauageUtil.getLocale()));
    }

    private void forceLtr() {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            content.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //是否调整成浅色模式，默认以下为夜间模式，浅色为亮色模式
        boolean isLightTheme = false;

        // With no UI client the light theme is used. Light mode or a forced light theme uses the
        // client's light style, or the default light style when its id is 0; otherwise the dark
        // style is chosen the same way. With force set to false, applyStyle only fills attributes
        // the theme does not already define.
        AccountUIClient uiClient = MTAccount.getAccountUiClient();
        if (uiClient == null) {
            isLightTheme = true;
            getTheme().applyStyle(R.style.mtaccount_light_theme, false);
        } else if (uiClient.isLightMode() || isForceLightTheme()) {
            isLightTheme = true;
            if (uiClient.getLightStyleResId() != 0) {
                getTheme().applyStyle(uiClient.getLightStyleResId(), false);
            } else {
                getTheme().applyStyle(R.style.mtaccount_light_theme, false);
            }
        } else {
            if (uiClient.getDarkStyleResId() != 0) {
                getTheme().applyStyle(uiClient.getDarkStyleResId(), false);
            } else {
                getTheme().applyStyle(R.style.mtaccount_dark_theme, false);
            }
        }
        // 浅色主题使用亮色导航栏，深色主题清除亮色状态栏和导航栏
        Window window = getWindow();
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // A light theme turns on the light navigation bar flag; a dark theme clears both the light
        // status bar and the light navigation bar flags.
        if (isLightTheme) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
        // The theme and bar flags are set before super.onCreate so that anything built afterwards
        // uses them.
        super.onCreate(savedInstanceState);
        forceLtr();
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountSdkLifecycleEvent(this, 1));
    }

    /**
     * 是否使用Light主题
     */
    public boolean isForceLightTheme() {
        return false;
    }


    /**
     * Tapping the bare content area closes the soft keyboard.
     */
    public void setCloseKeyboardListener() {
        if (keyboardListenerSet) {
            return;
        }
        keyboardListenerSet = true;
        View content = findViewById(android.R.id.content);
        content.setOnClickListener(v -> forceCloseKeyboard());
    }

    @Override
    public void onStart() {
        super.onStart();
        setCloseKeyboardListener();
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountSdkLifecycleEvent(this, 3));
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // Dialog-themed screens clear the light status bar flag again on every resume.
        if (isDialogTheme()) {
            // 清除亮色状态栏标记
            int systemUiVisibility = decorView.getSystemUiVisibility();
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountSdkLifecycleEvent(this, 4));
        // Reopens the keyboard that onPause closed, using the mShowKeyboard state.
        switchKeyboard(true);
        // The short delay lets the decor view set up its bar background views before they are
        // looked up.
        postStatusBarRunnable(10);
    }

    @Override
    public void onPause() {
        super.onPause();
        switchKeyboard(false);
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountSdkLifecycleEvent(this, 5));
    }


    @Override
    public void onRestart() {
        super.onRestart();
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountSdkLifecycleEvent(this, 2));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog after super.onDestroy so it does not stay attached to a
        // destroyed window.
        dismissLoadingDialog();
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountSdkLifecycleEvent(this, 7));
    }


    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountSdkLifecycleEvent(this, 6));
    }

    public boolean isDialogTheme() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 显示loading dialog
     */
    public void showLoadingDialog() {
        // A finishing activity gets no dialog; any existing one is dismissed and dropped so a
        // later call builds a fresh one.
        if (isFinishing()) {
            dismissLoadingDialog();
            mLoadingDialog = null;
            return;
        }
        if (mLoadingDialog == null) {
            // Neither an outside touch nor the back key can cancel it; only dismissLoadingDialog
            // closes it.
            mLoadingDialog = new AccountSdkLoginLoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCanceleAble(false)
                    .create();
        }
        // Calling show again while the dialog is already showing does not show it twice.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 验证码dialog
     */
    private Dialog mCaptchaDialog;

    @Override
    public void setCaptchaDialog(Dialog dialog) {
        this.mCaptchaDialog = dialog;
    }

    public void dismissCaptchaDialog() {
        // Captcha dialogs are set from outside through setCaptchaDialog; this closes one only
        // while it is showing.
        if (mCaptchaDialog != null && mCaptchaDialog.isShowing()) {
            mCaptchaDialog.dismiss();
        }
    }

    @Override
    public boolean isCaptchaDialogShowing() {
        return mCaptchaDialog != null && mCaptchaDialog.isShowing();
    }

    private Dialog mAccountStatusErrorDialog;

    @Override
    public void dismissAccountErrorStatusDialog() {
        if (mAccountStatusErrorDialog != null) {
            mAccountStatusErrorDialog.dismiss();
        }
    }

    @Override
    public void setAccountErrorStatusDialog(Dialog dialog) {
        mAccountStatusErrorDialog = dialog;
    }

    @Override
    public void finish() {
        // The dialogs are closed before super.finish. The exit animation depends on the screen
        // type, and the styled color array is recycled.
        dismissLoadingDialog();
        dismissCaptchaDialog();
        super.finish();
        if ((this instanceof AccountSdkAdLoginScreenActivity)) {
            overridePendingTransition(0, R.anim.accountsdk_slide_out_scale_alpha);
        } else if (isDialogTheme()) {
            overridePendingTransition(0, R.anim.accountsdk_dialog_activity_exit);
        }
        if (cosmosColorSet != null) {
            cosmosColorSet.recycle();
            cosmosColorSet = null;
        }
    }

    /**
     * After finishing, each call obtains the array again and recycles it right away, so later
     * calls still return a color.
     */
    public int getCosmosColor(int index, int defaultColor) {
        if (cosmosColorSet == null) {
            cosmosColorSet = obtainStyledAttributes(R.styleable.cosmos_colors_set);
        }
        int color = cosmosColorSet.getColor(index, defaultColor);
        if (isFinishing()) {
            cosmosColorSet.recycle();
            cosmosColorSet = null;
        }
        return color;
    }

    public void toastOnUIThread(String str) {
        toastOnUIThread(str, Toast.LENGTH_SHORT);
    }

    public void toastOnUIThread(int id, int duration) {
        toastOnUIThread(getResources().getString(id), duration);
    }

    public void showToast(String str, int duration) {
        toastOnUIThread(str, duration);
    }

    public void showToast(String str) {
        showToast(str, Toast.LENGTH_SHORT);
    }

    public void showToast(int id) {
        showToast(id, Toast.LENGTH_SHORT);
    }

    public void showToast(int id, int duration) {
        showToast(getResources().getString(id), duration);
    }


    public void showNoNetwork() {
        toastOnUIThread(R.string.accountsdk_error_network);
    }

    public void toastOnUIThread(int id) {
        toastOnUIThread(id, Toast.LENGTH_SHORT);
    }

    public void toastOnUIThreadCenter(String str) {
        toastOnUIThread(str, Toast.LENGTH_SHORT, true);
    }

    public void toastOnUIThread(String str, final int duration) {
        toastOnUIThread(str, duration, false);
    }

    /**
     * Runs through runOnUiThread and checks isFinishing inside the task, since the activity may
     * finish between posting and running. The toast uses the application context. Above API 30 it
     * shows the SDK's own layout with the text. Any failure is logged rather than thrown.
     */
    public void toastOnUIThread(final String str, final int duration, final boolean center) {
        this.runOnUiThread(() -> {
            try {
                if (isFinishing()) {
                    return;
                }
                Toast toastLong = Toast.makeText(MainApplication.instance, str, duration);
                if (android.os.Build.VERSION.SDK_INT > 30) {
                    View toastView = LayoutInflater.from(BaseAccountSdkActivity.this).inflate(R.layout.account_toast, null, false);
                    ((TextView) toastView.findViewById(R.id.message)).setText(str);
                    toastLong.setView(toastView);
                }
                if (center) {
                    toastLong.setGravity(Gravity.CENTER, 0, 0);
                }
                toastLong.show();
            } catch (Throwable t) {
                AccountSdkLog.e(t.toString(), t);
                return;
            }
        });
    }


    public void forceCloseKeyboard() {
        // Without a focused view there is nothing to close the keyboard from, so the call returns.
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            return;
        }
        AccountSdkKeyboardManager.forceCloseKeyboard(this, currentFocus);
    }

    public void switchKeyboard(boolean show) {
        View currentFocus = getCurrentFocus();

        AccountSdkLog.d("switchKeyboard autoShow " + show + ", mShowKeyboard " + mShowKeyboard + ", currentFocus" + currentFocus);
        // Showing requires both the saved state and an EditText in focus; hiding records whether
        // the keyboard was closed so the next resume can restore it.
        if (show) {
            if (mShowKeyboard && currentFocus instanceof EditText) {
                AccountSdkKeyboardManager.forceOpenKeyboard(this, (EditText) currentFocus);
            }
        } else {
            if (currentFocus instanceof EditText) {
                mShowKeyboard = AccountSdkKeyboardManager.forceCloseKeyboard(this, currentFocus);
            }
        }

    }
}
