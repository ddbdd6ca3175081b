/*
 * A ViewGroup that wraps visible children into rows and centers each row horizontally. onMeasure
 * measures the children, groups them into rows and sums the row heights. onLayout places the views
 * from those same rows, so every layout relies on the measure before it. Spacing is held in dp and
 * turned into pixels with density, rounding half up, wherever it is used. When frozen, measure
 * reuses the last size and layout places nothing. A static helper shows or hides footer links from
 * config flags and attaches their click listeners.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.library.talnenix.core.config.RuntimeInfo;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.subscription.ui.BaseSubActivity;
import text.CodePrefixFormatter;

/**
 * 自动换行并逐行居中排列子View的布局
 */
public class FlexBoxLayout extends ViewGroup {
    public static final int DEFAULT_INT = 0;

    public FlexBoxLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Screen width in pixels, used as the measured width whenever the width spec is not
        // EXACTLY.
        this.parentWidth = context.getResources().getDisplayMetrics().widthPixels;

        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Each footer link is hidden or shown from a customLayout flag; a shown link gets its click
     * listener and, if a color string is set, that text color. Color.parseColor throws on a string
     * it cannot parse, and the isEmpty checks skip only empty strings.
     */
    public static void bindFooterLinks(BaseSubActivity activity, FlexBoxLayout container, TalneNixWindowConfigForServe customLayout, TalneNixXmlLauncher.PayWindowCallback payWindowCallback) {
        // Both gaps are 8 dp; they are turned into pixels during measure and layout, not here.
        container.setHorizontalSpace(8);
        container.setVerticalSpace(8);


        if (!customLayout.getDuoPlanViewVisible()) {
            container.findViewById(R.id.duo_plan_layout).setVisibility(View.GONE);
        } else {

            if (!customLayout.getDuoPlanColor().isEmpty()) {
                ((TextView) container.findViewById(R.id.talnenix_vip__tv_footer_duo_plan)).setTextColor(Color.parseColor(customLayout.getDuoPlanColor()));
            }
            container.findViewById(R.id.talnenix_vip__tv_footer_duo_plan).setOnClickListener(new DuoPlanClickListener(payWindowCallback, customLayout, activity));
        }


        // 亲友购
        if (!customLayout.getFriendBuyViewVisible()) {
            container.findViewById(R.id.friend_buy_layout).setVisibility(View.GONE);
        } else {
            if (!customLayout.getFriendBuyColor().isEmpty()) {
                ((TextView) container.findViewById(R.id.talnenix_vip__tv_footer_friend_buy)).setTextColor(Color.parseColor(customLayout.getFriendBuyColor()));
            }
            container.findViewById(R.id.talnenix_vip__tv_footer_friend_buy).setOnClickListener(new PointArgsClickListener(payWindowCallback, customLayout, activity));
        }

        //联系我们
        if (!customLayout.getContactUsViewVisible()) {
            container.findViewById(R.id.contact_us_layout).setVisibility(View.GONE);
        } else {
            container.findViewById(R.id.talnenix_vip__tv_footer_contact_us).setOnClickListener(new ContactUsClickListener(payWindowCallback, customLayout, activity));
        }


        //问题
        if (customLayout.getFaqViewVisible()) {
            container.findViewById(R.id.question_layout).setVisibility(View.VISIBLE);
            container.findViewById(R.id.talnenix_vip__tv_footer_faq).setOnClickListener(new VipPlanClickListener(payWindowCallback, activity));
        }

        //隐私政策
        if (!customLayout.getVipPrivacyVisible()) {
            container.findViewById(R.id.privacy_policy_layout).setVisibility(View.GONE);
        } else {
            container.findViewById(R.id.talnenix_vip__tv_footer_privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(payWindowCallback, customLayout, activity));
        }

        //服务条款
        if (customLayout.getServiceViewVisible()) {

            container.findViewById(R.id.service_layout).setVisibility(View.VISIBLE);

            // The service divider is hidden when none of the listed links would show, and on the
            // Google subscription channel the agreement counts as hidden.
            if (!customLayout.getFeaturePricingViewVisible() && !customLayout.getStudentOfferViewVisible() && !customLayout.getFriendBuyViewVisible() && !customLayout.getContactUsViewVisible() && (!customLayout.getVipAgreementVisible() || RuntimeInfo.INSTANCE.isGoogleSubChannel())) {
                container.findViewById(R.id.talnenix_vip__v_footer_link_divider_s).setVisibility(View.GONE);
            }
            container.findViewById(R.id.talnenix_vip__tv_footer_service).setOnClickListener(new ActivityClickListener(payWindowCallback, activity));
        }


        // 兑换码
        if (customLayout.getRedeemCodeViewVisible() && RuntimeInfo.INSTANCE.isCodeRedemptionEnabled()) {
            container.findViewById(R.id.redeem_code_layout).setVisibility(View.VISIBLE);
        }

        // On the Google subscription channel, the restore-purchase entry is shown, and the
        // agreement link and its divider are hidden whatever getVipAgreementVisible returns.
        if (RuntimeInfo.INSTANCE.isGoogleSubChannel()) {
            //恢复购买
            container.findViewById(R.id.resume_buy_layout).setVisibility(View.VISIBLE);
            container.findViewById(R.id.talnenix_vip__v_footer_link_divider_1).setVisibility(View.GONE);
            container.findViewById(R.id.talnenix_vip__tv_footer_vip_agreement).setVisibility(View.GONE);
        } else {
            if (!customLayout.getVipAgreementVisible()) {
                container.findViewById(R.id.talnenix_vip__v_footer_link_divider_1).setVisibility(View.GONE);
                container.findViewById(R.id.talnenix_vip__tv_footer_vip_agreement).setVisibility(View.GONE);
            } else {
                container.findViewById(R.id.talnenix_vip__tv_footer_vip_agreement).setOnClickListener(new VipAgreementClickListener(payWindowCallback, customLayout, activity));
            }
        }


    }

    /**
     * Takes dp, not pixels; for example, 8 at density 2.75 becomes (int)(22 + 0.5) = 22 px.
     */
    public void setVerticalSpace(int spaceDp) {
        this.verticalSpace = spaceDp;
    }

    public void setHorizontalSpace(int spaceDp) {
        this.horizontalSpace = spaceDp;
    }

    public int verticalSpace, horizontalSpace;

    public final float density;

    /**
     * Rows built by the last unfrozen measure and read by onLayout; each measure clears and
     * rebuilds it.
     */
    public final ArrayList<List<View>> rows = new ArrayList<>();

    public final int parentWidth;

    /**
     * First children of wrapping items that measure set to GONE; the next measure makes them
     * VISIBLE again before it regroups.
     */
    public final HashSet<View> recycledChildren = new HashSet<>();

    /**
     * Inner width from the last measure: width size minus horizontal padding.
     */
    public int contentWidth;

    /**
     * While set, measure reuses the previous size once one exists and layout moves nothing, so
     * children keep their current places.
     */
    public boolean frozen;


    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!frozen) {
            int rowLayoutTop = getPaddingTop();
            for (final List<View> row : rows) {
                int contentRight = 0;
                // Inner width available for centering, from the current width and padding.
                int countingWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int maxRowHeight = 0;
                int dataItemCount = 0;

                for (final View dataView : row) {
                    if (dataView.getVisibility() == GONE) {
                        continue;
                    }

                    if (dataItemCount > 0) {
                        // A gap goes only between placed items. For example, three 100 px items
                        // with a 22 px gap give contentRight = 344.
                        contentRight += (int) (horizontalSpace * density + 0.5F);
                    }
                    contentRight += dataView.getMeasuredWidth();
                    maxRowHeight = Math.max(maxRowHeight, dataView.getMeasuredHeight());
                    dataItemCount += 1;
                }

                // A row whose views are all GONE is skipped and adds no vertical gap.
                if (dataItemCount == 0) {
                    continue;
                }

                // For example, an inner width of 1000 and content of 344 give an offset of 328. A
                // row wider than the inner width gets a negative offset and spills equally on both
                // sides.
                int offsetLayoutLeft = (countingWidth - contentRight) / 2;
                int dataLeft = offsetLayoutLeft + getPaddingLeft();

                for (final View dataView : row) {
                    if (dataView.getVisibility() == GONE) {
                        continue;
                    }
                    dataView.layout(dataLeft, rowLayoutTop, dataLeft + dataView.getMeasuredWidth(), rowLayoutTop + dataView.getMeasuredHeight());
                    // This steps by the same width and gap used to compute contentRight, so the
                    // row keeps the centered extent.
                    dataLeft += dataView.getMeasuredWidth() + (int) (horizontalSpace * density + 0.5F);
                }
                // The next row starts below this row's tallest child plus one vertical gap.
                rowLayoutTop += maxRowHeight + (int) (verticalSpace * density + 0.5F);
            }
        }
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Frozen reuse needs a non-zero previous size; otherwise a full measure runs even while
        // frozen.
        if (frozen && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            return;
        }

        // The base call sets a provisional size, which setMeasuredDimension replaces at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // restore gone views
        for (View view : recycledChildren) {
            if (view.getVisibility() == GONE) {
                view.setVisibility(VISIBLE);
            }
        }
        recycledChildren.clear();


        // clear views
        rows.clear();

        List<View> currentRow = new ArrayList<>();
        rows.add(currentRow);

        int widthSize;
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize;
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        contentWidth = widthSize - getPaddingLeft() - getPaddingRight();
        SSLog.d("FlexBoxLayout", CodePrefixFormatter.format(widthSize, "widthSize::"));
        SSLog.d("FlexBoxLayout", "mViewContentWidth::" + contentWidth);

        int viewWidthCounter = DEFAULT_INT;
        int childCount = getChildCount();
        int viewHeightCounter = DEFAULT_INT;
        int totalHeight = 0;

        // The running width starts at the left padding. Each child then adds its measured width,
        // which already includes its own padding, and one spacing gap.
        viewWidthCounter += getPaddingLeft();

        for (int index = DEFAULT_INT; index < childCount; index++) {
            View view = getChildAt(index);

            if (view.getVisibility() == GONE) {
                continue;
            }

            // measureChild takes the parent's specs and this layout's padding, so each child may
            // be as wide as the inner width.
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            int previousRowHeight = viewHeightCounter;

            // The row height candidate is the measured height plus the child's own top and bottom
            // padding.
            if (view.getMeasuredHeight() + view.getPaddingTop() + view.getPaddingBottom() > viewHeightCounter) {
                viewHeightCounter = view.getMeasuredHeight() + view.getPaddingTop() + view.getPaddingBottom();
            }

            viewWidthCounter += view.getMeasuredWidth() + (int) (horizontalSpace * density + 0.5F);

            // The running width includes the left padding and a trailing gap. For example, with
            // contentWidth 1000, padding 20, 300 px items and a 22 px gap, it goes 342, 664, 986,
            // then 1308, so the fourth item wraps and the count restarts at 300.
            boolean needLineFeed = viewWidthCounter >= contentWidth;

            if (needLineFeed) {
                //隐藏换行子View的第一个view
                if (view instanceof ViewGroup) {
                    // Only a wrapping ViewGroup's first child is hidden. The item's own measured
                    // size was taken while that child was still visible.
                    View targetView = ((ViewGroup) view).getChildAt(0);
                    if (targetView.getVisibility() == VISIBLE) {
                        targetView.setVisibility(GONE);
                        recycledChildren.add(targetView);
                    }
                }

                // On a wrap, the previous row's height plus one vertical gap is added to the
                // total, and the row counter restarts from this item.
                if (!currentRow.isEmpty()) {
                    // currentRow is empty only when the first visible item wraps. That leaves an
                    // empty first row, which adds no height and which onLayout skips.
                    totalHeight += previousRowHeight + (int) (verticalSpace * density + 0.5F);
                }
                currentRow = new ArrayList<>();
                rows.add(currentRow);

                viewWidthCounter = view.getMeasuredWidth();

                viewHeightCounter = view.getMeasuredHeight() + view.getPaddingTop() + view.getPaddingBottom();
            }

            currentRow.add(view);
        }
        // The last row's height is added here, because only wraps add the height of a finished
        // row.
        totalHeight += viewHeightCounter;

        if (modeWidth != MeasureSpec.EXACTLY) {
            // AT_MOST and UNSPECIFIED widths both use the screen width, not the spec size.
            widthSize = parentWidth;// 使用屏幕宽度
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            // Height is the content plus vertical padding, at least the suggested minimum, then
            // clamped to the spec size under AT_MOST.
            heightSize = Math.max(getSuggestedMinimumHeight(), totalHeight + getPaddingBottom() + getPaddingTop());
            if (modeHeight == MeasureSpec.AT_MOST) {
                heightSize = Math.min(heightSize, MeasureSpec.getSize(heightMeasureSpec));
            }
        }

        setMeasuredDimension(widthSize, heightSize);

    }
}
