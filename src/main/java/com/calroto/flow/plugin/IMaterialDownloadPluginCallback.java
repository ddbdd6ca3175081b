/*
 * Download callbacks: build or prepare LFMaterialDownloadPlugin.DownloadInfos from layers, and
 * start all downloads for given infos, returning a boolean.
 */
package com.calroto.flow.plugin;

import com.calroto.flow.layer.LFBaseLayer;

public interface IMaterialDownloadPluginCallback {
    LFMaterialDownloadPlugin.DownloadInfos cbGetAllInfos(LFBaseLayer[] layers);
    boolean cbStartAllDownloads(LFMaterialDownloadPlugin.DownloadInfos infos);
    long cbStartPrepareDownloadInfos(LFBaseLayer[] layers, LFMaterialDownloadPlugin.DownloadInfos cachePtr);
}
