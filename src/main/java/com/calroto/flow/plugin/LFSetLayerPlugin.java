// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

public class LFSetLayerPlugin extends LFBasePlugin {

    public LFSetLayerPlugin() {
        nativeHandler = nCreate();
    }

    @Override
    public void destroy() {
        // Zeroing the handle keeps a later destroy or finalize from releasing it twice.
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LFSetLayerPlugin)) {
            return false;
        }

        LFSetLayerPlugin other = (LFSetLayerPlugin) obj;
        // Equality depends on the wrapped handle alone, so two destroyed plugins holding 0 are
        // equal.
        return nativeHandler == other.nativeHandler;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
        }
    }

    public void setDownloadInfos(long downloadInfos) {
        // A zero download-info handle is ignored, so callers may pass 0 to mean none and the
        // engine is not called.
        if (downloadInfos == 0) {
            return;
        }
        nSetDownloadInfos(nativeHandler, downloadInfos);
    }

    public void setLayers(long[] layers) {
        // The layer array goes to the engine as it is, with no null or empty check here.
        nSetLayers(nativeHandler, layers);
    }

    public void setLayers(long[] layers, long downloadInfos) {
        // Layers are set before download infos, and setLayers(arr, 0) sends only the layers,
        // matching the zero rule in setDownloadInfos.
        nSetLayers(nativeHandler, layers);
        if (downloadInfos != 0) {
            nSetDownloadInfos(nativeHandler, downloadInfos);
        }
    }

    private long nCreate() { return 0; }

    private void nDestroy(long handler) { }

    private void nSetDownloadInfos(long handler, long downloadInfos) { }

    private void nSetLayers(long handler, long[] layers) { }
}
