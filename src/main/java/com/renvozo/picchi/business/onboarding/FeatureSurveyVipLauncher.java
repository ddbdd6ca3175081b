/*
 * Opens the member home page from the survey activity when run, unless that activity is already
 * finishing or destroyed.
 */
package com.renvozo.picchi.business.onboarding;

import com.renvozo.picchi.foundation.service.VipManager;

public final class FeatureSurveyVipLauncher implements Runnable {
    public final FeatureSurveyActivity activity;

    public FeatureSurveyVipLauncher(FeatureSurveyActivity featureSurveyActivity) {
        this.activity = featureSurveyActivity;
    }

    @Override
    public final void run() {
        FeatureSurveyActivity activity = this.activity;
        // If this runs after the activity began closing, nothing happens. The values 4, 3 and true
        // are passed to VipManager as they stand.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Integer num = 4;
            Integer num2 = 3;
            VipManager.INSTANCE.openMemberHomePage(activity, num, num2, true);
        }
    }
}
