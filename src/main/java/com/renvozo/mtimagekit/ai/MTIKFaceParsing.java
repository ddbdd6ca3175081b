package com.renvozo.mtimagekit.ai;

import androidx.annotation.Keep;


/**
 * Face parsing (the face's regions) of a face, filled by the engine.
 */
@Keep
public class MTIKFaceParsing {
}
