package app.datafinder;

import android.app.Application;

/**
 * Stand-in for the data finder SDK's context holder (the maker's SDK layer, not in the tree): it
 * is initialized once the SDK has its application, which nothing hands it in this build.
 */
public final class ProjectDownloadRepository {
    public static final ProjectDownloadRepository instance = new ProjectDownloadRepository();
    public static volatile Application application;

    public boolean isInitialized() {
        return application != null;
    }
}
