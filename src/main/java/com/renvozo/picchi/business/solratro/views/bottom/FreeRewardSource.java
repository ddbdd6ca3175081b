/*
 * Chooses its behaviour from classId: 0 is a no-op returning Unit, and any other value returns
 * Prefs.NamedPrefs.of for the name "picchi_reward_free".
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import app.prefs.Prefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FreeRewardSource implements Function0 {

    // selects which lambda body runs
    public final int classId;

    /**
     * Only 0 is special; every other value, negative numbers included, takes the default branch.
     */
    public FreeRewardSource(int i) {
        this.classId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Prefs.NamedPrefs.of("picchi_reward_free");
        }
    }
}
