package vivodecode;

/**
 * Stand-in for the decode options of vivo's live-photo SDK (not served). The app passes default
 * options only; the stand-in codec (VivoLivePhotoFactory) reads none.
 */
public final class DecodeOptions {
}
