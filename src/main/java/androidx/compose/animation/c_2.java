/*
 * Combines a Compose node-setup helper with a media codec selector. b writes the composite key
 * hash through the companion's setter. It then runs reconcile on the second composer with the
 * deactivated-node assertion. Finally it returns the companion's modifier setter for the caller to
 * apply.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class c_2 implements MediaCodecSelector {

    // Applies the composite key hash to the node, reconciles it and hands back the modifier setter.
    public static Function2 b(ComposeUiNode.Companion nodeCompanion, Composer composer, Integer keyHash, Composer composerInstance) {
        Updater.init_impl_2(composer, keyHash, nodeCompanion.getSetCompositeKeyHash());
        Updater.reconcile_impl(composerInstance, nodeCompanion.getApplyOnDeactivatedNodeAssertion());
        return nodeCompanion.getSetModifier();
    }

    @Override // androidx.media3.exoplayer.mediacodec.MediaCodecSelector
    public final List getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) {
        // Forwards all three arguments unchanged to the interface's static a and returns its list.
        return MediaCodecSelector.a(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
    }
}
