/*
 * Replays a call to InspirationsSupplementScreenKt.InspirationsSupplementScreen with eleven
 * captured values: a click callback, both view models, title and subtitle strings, four booleans
 * and two flag ints. Invoke passes them in constructor order with the Composer inserted before the
 * flags, and transforms only the first flag int.
 */
package com.renvozo.picchi.business.home.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeScreenSectionContent implements Function2 {
    public final Function0 onClick;
    public final MainEventViewModel mainEventViewModel;
    public final HomeViewModel homeViewModel;
    public final String title;
    public final String subtitle;
    public final boolean isSelected;
    public final boolean isEnabled;
    public final boolean selectCreatorDnaTab;
    public final boolean selectMakeupTab;
    public final int updateFlags;
    /**
     * Passed to InspirationsSupplementScreen untouched as its last argument, unlike updateFlags,
     * which gets bit 0 set and goes through updateChangedFlags.
     */
    public final int defaultFlags;

    public HomeScreenSectionContent(Function0 onClick, MainEventViewModel mainEventViewModel, HomeViewModel homeViewModel, String title, String subtitle, boolean isSelected, boolean isEnabled, boolean selectCreatorDnaTab, boolean selectMakeupTab, int updateFlags, int defaultFlags) {
        this.onClick = onClick;
        this.mainEventViewModel = mainEventViewModel;
        this.homeViewModel = homeViewModel;
        this.title = title;
        this.subtitle = subtitle;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
        this.selectCreatorDnaTab = selectCreatorDnaTab;
        this.selectMakeupTab = selectMakeupTab;
        this.updateFlags = updateFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The second argument is only cast-checked afterwards. Null or a non-Number throws there,
        // and otherwise its value is ignored.
        Composer composer = (Composer) o;
        ((Number) o1).getClass();
        // Example: updateFlags 2 and defaultFlags 8 reach the screen as updateChangedFlags(3) and
        // 8.
        InspirationsSupplementScreenKt.InspirationsSupplementScreen(onClick, mainEventViewModel, homeViewModel, title, subtitle, isSelected, isEnabled, selectCreatorDnaTab, selectMakeupTab, composer, RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1), defaultFlags);
        return Unit.INSTANCE;
    }
}
