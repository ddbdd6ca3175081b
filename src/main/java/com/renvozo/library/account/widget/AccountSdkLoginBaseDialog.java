package com.renvozo.library.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 登录流程里的提示弹窗：标题、正文，以及"确定"、"取消"和可选的"其他"按钮（可横排或竖排）。
 * 点击任一按钮先关闭弹窗，再回调 {@link OnDialogItemClick}。
 */
public class AccountSdkLoginBaseDialog extends Dialog {

    public AccountSdkLoginBaseDialog(Context context) {
        super(context);
    }

    /** 按钮点击回调。 */
    public interface OnDialogItemClick {
        void onSureClick();

        void onCancelClick();

        void onOtherClick();
    }

    public static class Builder {
        private final Context context;
        private final AccountSdkDialogContentGravity contentGravity;
        private String title;
        private String content;
        private String sure;
        private String cancel;
        private String other;
        private boolean cancelableOnTouch = true;
        private boolean horizontalButtonLayout = true;
        private boolean showCancelButton = true;
        private OnDialogItemClick itemClick;

        public Builder(Context context) {
            this(context, AccountSdkDialogContentGravity.CENTER);
        }

        public Builder(Context context, AccountSdkDialogContentGravity contentGravity) {
            this.context = context;
            this.contentGravity = contentGravity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSure(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setOther(String other) {
            this.other = other;
            return this;
        }

        public Builder setCancelableOnTouch(boolean cancelableOnTouch) {
            this.cancelableOnTouch = cancelableOnTouch;
            return this;
        }

        public Builder setHorizontalButtonLayout(boolean horizontal) {
            this.horizontalButtonLayout = horizontal;
            return this;
        }

        public Builder showCancelButton(boolean show) {
            this.showCancelButton = show;
            return this;
        }

        public Builder setItemClick(OnDialogItemClick itemClick) {
            this.itemClick = itemClick;
            return this;
        }

        public AccountSdkLoginBaseDialog create() {
            final AccountSdkLoginBaseDialog dialog = new AccountSdkLoginBaseDialog(context);
            int padding = dp(20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(content)) {
                TextView contentView = new TextView(context);
                contentView.setText(content);
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                contentView.setGravity(contentGravity == AccountSdkDialogContentGravity.LEFT
                        ? Gravity.START : Gravity.CENTER);
                contentView.setPadding(0, dp(12), 0, dp(12));
                root.addView(contentView);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(horizontalButtonLayout ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            if (showCancelButton) {
                addButton(buttons, cancel, dialog, 1);
            }
            addButton(buttons, other, dialog, 2);
            addButton(buttons, sure, dialog, 0);
            root.addView(buttons);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(cancelableOnTouch);
            return dialog;
        }

        private void addButton(LinearLayout parent, String text, final Dialog dialog, final int which) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setAllCaps(false);
            LinearLayout.LayoutParams params = horizontalButtonLayout
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (itemClick == null) {
                        return;
                    }
                    if (which == 0) {
                        itemClick.onSureClick();
                    } else if (which == 1) {
                        itemClick.onCancelClick();
                    } else {
                        itemClick.onOtherClick();
                    }
                }
            });
            parent.addView(button, params);
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
