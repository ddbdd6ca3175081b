/*
 * Receives the overall progress value that LFFormulaShop forwards from its engine callback.
 */
package com.calroto.flow.formula;

public interface ITotalProgressCallback{
    void onTotalProgressCallback(float progress);
}
