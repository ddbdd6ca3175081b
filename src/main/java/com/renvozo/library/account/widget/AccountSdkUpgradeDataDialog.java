/*
 * Builds a dialog that previews the signed-in user's profile (avatar, gender icon, screen name,
 * age and location) and offers a button that hands control to a caller-supplied callback. The
 * Builder collects two options. create() then inflates the layout, wires the close and action
 * buttons, fills the profile views from AccountSdkRefreshUserUtil.getUserInfo() and applies the
 * outside-touch setting. getAge turns a "yyyy-MM-dd" birthday into whole years, and create() reads
 * a result of 0 as unknown and leaves the age text out. show() and dismiss() act only when the
 * showing state allows it, and they log any failure instead of throwing.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.open.AccountUserBean;
import com.renvozo.library.account.util.AccountSdkImageLoadUtils;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkRefreshUserUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AccountSdkUpgradeDataDialog extends AccountSdkBaseDialog {

    public static class Builder {

        private Context context;
        private OnDialogItemClick itemClick;
        /**
         * Defaults to false, so a tap outside the dialog does not close it unless
         * setCancelableOnTouch(true) was called.
         */
        private boolean cancelOnTouch = false;

        public Builder(Context context) {
            this.context = context;
        }

        public AccountSdkUpgradeDataDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final AccountSdkUpgradeDataDialog dialog = new AccountSdkUpgradeDataDialog(context, R.style.AccountMDDialog_Compat_Alert);
            if (dialog.getWindow() != null) {
                // A transparent window background lets the inflated layout's own drawables form
                // the visible card.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            View layout = inflater.inflate(R.layout.accountsdk_dialog_upgrade_data_item, null);
            dialog.setContentView(layout);

            ImageView ivClose = layout.findViewById(R.id.iv_close);
            // Both close controls only dismiss; they go through the guarded dismiss() override
            // below.
            ivClose.setOnClickListener(v -> dialog.dismiss());

            TextView tvClose = layout.findViewById(R.id.tv_close);
            tvClose.setOnClickListener(v -> dialog.dismiss());

            TextView tvSetData = layout.findViewById(R.id.tv_set_data);
            // With no callback set, tv_set_data gets no listener, so tapping it does nothing and
            // the dialog stays open.
            if (itemClick != null) {
                tvSetData.setOnClickListener(v -> {
                    // The dialog is closed before the callback runs, so whatever the callback
                    // opens is not covered by this dialog.
                    dialog.dismiss();
                    itemClick.onClick();
                });
            }

            ImageView ivHead = layout.findViewById(R.id.iv_head);
            ImageView ivGender = layout.findViewById(R.id.iv_gender);
            TextView tvName = layout.findViewById(R.id.tv_name);
            TextView tvAgeAddress = layout.findViewById(R.id.tv_age_address);

            // When this is null, every profile view keeps the content defined in the layout.
            AccountUserBean userBean = AccountSdkRefreshUserUtil.getUserInfo();

            if (userBean != null) {
                // An exception anywhere in this block stops the filling at that point; views
                // already set keep their new values and the rest keep their layout defaults.
                try {
                    // Only the codes "m" and "f" pick an icon; any other value, null included,
                    // hides the icon with INVISIBLE, which keeps its space in the row.
                    if ("m".equals(userBean.getGender())) {
                        ivGender.setVisibility(View.VISIBLE);
                        ivGender.setImageResource(R.drawable.accountsdk_upgrade_data_gender_m);
                    } else if ("f".equals(userBean.getGender())) {
                        ivGender.setVisibility(View.VISIBLE);
                        ivGender.setImageResource(R.drawable.accountsdk_upgrade_data_gender_w);
                    } else {
                        ivGender.setVisibility(View.INVISIBLE);
                    }

                    tvName.setText(TextUtils.isEmpty(userBean.getScreenName()) ? "" : userBean.getScreenName());
                    // getAge returns 0 for a null, unparseable or future birthday and for anyone
                    // under one year, and in all these cases the age text is skipped.
                    int age = getAge(userBean.getBirthday());
                    String addressAge = "";
                    if (age != 0) {
                        // The age is passed to the resource format as a String, for example 25
                        // becomes "25". The trailing space separates it from the location.
                        addressAge = String.format(context.getResources().getString(R.string.accountsdk_upgrade_data_dialog_age), age + "") + " ";
                    }
                    // For example, age 25 with location "X" shows the formatted age, a space, then
                    // "X". With an empty location only the age part (or an empty string) is shown.
                    tvAgeAddress.setText(TextUtils.isEmpty(userBean.getLocation()) ? addressAge : addressAge + userBean.getLocation());

                    AccountSdkImageLoadUtils.loadAvatar(ivHead, userBean.getAvatar());
                } catch (Exception e) {
                }
            }

            dialog.setCanceledOnTouchOutside(cancelOnTouch);

            return dialog;
        }

        public Builder setCancelableOnTouch(boolean cancel) {
            cancelOnTouch = cancel;
            return this;
        }


        public Builder setItemClick(OnDialogItemClick click) {
            itemClick = click;
            return this;
        }
    }

    /**
     * Parses the birthday with the pattern "yyyy-MM-dd", subtracts the birth year from the current
     * year, then subtracts one if this year's birthday has not come yet: the current month is
     * earlier, or it is the same month and the current day is earlier. For example, 24 years apart
     * with birth month and day 5/20 and today 5/19 gives 23. A null, unparseable or future date
     * ends in the catch block and returns 0.
     */
    public static int getAge(String date) {
        int age = 0;

        try {
            Date birthDay = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            //得到当前日期
            Calendar cal = Calendar.getInstance();
            // The throw only jumps to the catch below, so a future birthday yields 0.
            if (cal.getTime().before(birthDay)) {
                throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
            }

            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH);
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            // The current year, month and day must be read before this line, because the same
            // Calendar is then reused for the birthday.
            cal.setTime(birthDay);

            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

            age = yearNow - yearBirth;   //计算整岁数
            // Calendar.MONTH is zero-based for both dates, so comparing the two months directly is
            // consistent.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) {
                        age--;   //当前日期在生日之前，年龄减一
                    }
                } else {
                    age--;//当前月份在生日之前，年龄减一
                }
            }
        } catch (Exception e) {
        }

        return age;
    }

    public AccountSdkUpgradeDataDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Called after the dialog has been dismissed by the tv_set_data button.
     */
    public interface OnDialogItemClick {
        void onClick();
    }

    @Override
    public void show() {
        // Skips the call when the dialog is already visible. Any Throwable from showing the window
        // is logged rather than propagated.
        try {
            if (!isShowing()) {
                super.show();
            }
        } catch (Throwable e) {
            AccountSdkLog.e(e.toString(), e);
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only while the dialog is showing, and logs any Throwable instead of passing it
        // to the caller.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Throwable e) {
            AccountSdkLog.e(e.toString(), e);
        }
    }
}
