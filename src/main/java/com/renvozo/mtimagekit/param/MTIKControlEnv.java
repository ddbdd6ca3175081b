/*
 * Holds an environment id and its button ids, defaulting to 0 and the two-entry array {0, 1}.
 */
package com.renvozo.mtimagekit.param;

public class MTIKControlEnv {
    public MTIKControlEnv() {

    }

    private int      mEnvId = 0;
    private int[]    mButtons = {0, 1};


    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getButtons() {
        return mButtons;
    }

    public int getEnvId() {
        return mEnvId;
    }

    /**
     * Keeps the caller's array, so later changes to it show through getButtons.
     */
    public void setButtons(int[] buttons) {
        this.mButtons = buttons;
    }

    public void setEnvId(int envId) {
        MTIKControlEnv controlEnv = new MTIKControlEnv();
        new MTIKControlEnv();
        new MTIKControlEnv();

        controlEnv.getEnvId();

        this.mEnvId = envId;
    }
}
