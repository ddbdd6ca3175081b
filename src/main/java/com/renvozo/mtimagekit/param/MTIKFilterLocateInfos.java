package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;
import com.renvozo.mtimagekit.filters.MTIKFilter;


/**
 * Where a filter stands: on the texture, on the view, and its layer rectangle on the view
 * (null when the manager has no display view).
 */
@Keep
public class MTIKFilterLocateInfos {
    public MTIKFilter mFilter;
    public MTIKFilterLocateStatus mFilterLocateOnTex;
    public MTIKFilterLocateStatus mFilterLocateOnView;
    public MTIKLayerRectStruct mLayerRectOnView;
}
