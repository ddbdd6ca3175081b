/*
 * Labeled blocks route kind to one of four deferred actions: kind 0 logs and completes an
 * ApiCallback, kind 1 starts a FeatureSurveyActivity's survey, kind 2 sets a Compose MutableState
 * to false, and any other kind finishes a WebActivity.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.compose.runtime.MutableState;

import app.basecompose.BaseActivity;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.business.onboarding.FeatureSurveyActivity;
import com.renvozo.picchi.foundation.service.web.WebActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MixedUiAction implements Function0 {
    public final int kind;
    public final Object target;

    public MixedUiAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Breaking surveyCase jumps to the survey code. The plain break for kind 2 leaves the
        // switch, and break stateCase then skips the survey code and lands on the MutableState
        // update after this block.
        stateCase:
        {
            surveyCase:
            {
                // Example: kind 1 breaks surveyCase, runs the survey block and returns. Kind 2
                // leaves the switch, hits break stateCase and sets the state to false.
                final int kind = this.kind;
                final Object target = this.target;
                switch (kind) {
                    default: {
                        final BaseActivity webActivity = (WebActivity) this.target;
                        final int requestState = WebActivity.REQUEST_STATE;
                        webActivity.finish();
                        return Unit.INSTANCE;
                    }
                    case 0: {
                        final ApiCallback apiCallback = (ApiCallback) target;
                        SSLog.d("LanveBexApiHelper", "transferGIDRight->onSubRequestComplete");
                        apiCallback.onComplete();
                        return Unit.INSTANCE;
                    }
                    case 1: {
                        break surveyCase;
                    }
                    case 2: {
                        break;
                    }
                }
                break stateCase;
            }
            final FeatureSurveyActivity featureSurveyActivity = (FeatureSurveyActivity) target;
            // The survey starts only if the activity has not navigated; started is set before
            // showSurveyIfReady so that call already sees it.
            if (!featureSurveyActivity.navigated) {
                featureSurveyActivity.started = true;
                featureSurveyActivity.showSurveyIfReady();
            }
            return Unit.INSTANCE;
        }
        ((MutableState) target).setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
