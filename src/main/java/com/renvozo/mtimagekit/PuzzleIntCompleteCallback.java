/*
 * Hands each integer completion code, unchanged, to the static runStep of MTIKPuzzleManager$3.
 */
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.listener.MTIKComplete;

public final class PuzzleIntCompleteCallback implements MTIKComplete.completeWithInt {
    @Override
    public final void complete(int code) {
        MTIKPuzzleManager$3.runStep(code);
    }
}
