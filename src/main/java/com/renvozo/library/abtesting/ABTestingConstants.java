package com.renvozo.library.abtesting;

/**
 * Constants of the AB testing module that ABTestingManager.Config names. No file of the tree names
 * a constant of either enum, so they hold none.
 */
public final class ABTestingConstants {
    private ABTestingConstants() {
    }

    /** How the module starts. */
    public enum INIT_MODES {
    }

    /** Which server environment the module talks to. */
    public enum ENV_P_TYPE {
    }
}
