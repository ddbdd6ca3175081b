package com.renvozo.mtimagekit.filters.specialFilters.faceReshapeFilter;

import androidx.annotation.Keep;


/**
 * Resource paths that the face reshape filter's engine reads.
 */
@Keep
public class MTIKFaceReshapeResourcePaths {
}
