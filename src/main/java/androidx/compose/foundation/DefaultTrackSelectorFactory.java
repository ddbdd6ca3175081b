/*
 * Pairs a media track-selector factory, which builds a new DefaultTrackSelector from the given
 * Context on every call, with an inspector helper that records a Dp value under a name.
 */
package androidx.compose.foundation;

import android.content.Context;

import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public final class DefaultTrackSelectorFactory implements TrackSelector.Factory {
    public static ValueElementSequence setDpProperty(float value, ValueElementSequence properties, String name, InspectorInfo info) {
        // The float is boxed as a Dp before it is stored, and the returned sequence comes from
        // info, not from the properties argument.
        properties.set(name, Dp.box_impl(value));
        return info.getProperties();
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelector.Factory
    public TrackSelector createTrackSelector(Context context) {
        return new DefaultTrackSelector(context);
    }
}
