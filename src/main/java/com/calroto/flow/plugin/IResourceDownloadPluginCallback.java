/*
 * Callback asked to start downloads for a list of model names.
 */
package com.calroto.flow.plugin;

import java.util.ArrayList;

public interface IResourceDownloadPluginCallback {
    void cbStartDownloadAiModels(ArrayList<String> modelNames);
}
