/*
 * Declares the filter-chain operations an implementation must provide: adding, looking up,
 * selecting, moving, removing, replacing and copying MTIKFilter objects, with most mutators taking
 * an autoRender flag. Filters are addressed either by object or by a long identifier, and the
 * id-based remove methods are deprecated in favour of the object-based ones. Only getFilterD has a
 * default body.
 */
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKFilterMoveType;
import com.renvozo.mtimagekit.param.MTIKTimeConsumingInfo;

import java.util.ArrayList;

public interface MTIKFilterChainInterface {

    void addFilter(MTIKFilter filter, boolean autoRender);

    ArrayList<MTIKFilter> getAllFilters();

    /**
     * The default returns null, so an implementation that does not override it reports no filter
     * for any id.
     */
    default MTIKFilter getFilterD(long id) {
        return null;
    }


    MTIKFilter getFilter(long filterD);

    MTIKFilter getSelectFilter();

    void moveFilter(long filterD, MTIKFilterMoveType moveType, boolean autoRender);

    /********************* remove区域 **************************/

    @Deprecated
    void removeFilter(long filterD, boolean autoRender);

    void removeFilter(MTIKFilter filter, boolean autoRender);

    @Deprecated
    void removeFilters(ArrayList<Long> filterDs, boolean autoRender);

    void removeFiltersWithFilters(ArrayList<MTIKFilter> filters, boolean autoRender);

    /********************* set区域 **************************/

    void setFilters(ArrayList<MTIKFilter> filters,
                    ArrayList<MTIKFilterInfoEditor> closeFilters,
                    MTIKComplete.completeWithVoid complete);

    /**
     * The setFilters overloads add an autoRender flag and then a timing callback carrying
     * MTIKTimeConsumingInfo; autoRender is a boxed Boolean, so callers may pass null, whose
     * handling is left to the implementation.
     */
    void setFilters(ArrayList<MTIKFilter> filters,
                    ArrayList<MTIKFilterInfoEditor> closeFilters,
                    Boolean autoRender,
                    MTIKComplete.completeWithVoid complete);

    void setFilters(ArrayList<MTIKFilter> filters,
                    ArrayList<MTIKFilterInfoEditor> closeFilters,
                    Boolean autoRender,
                    MTIKComplete.completeWithVoid complete,
                    MTIKComplete.completeWith<MTIKTimeConsumingInfo> infoComplete);

    /********************* select区域 **************************/

    void selectFilter(long filterD);

    void unSelectFilter(long filterD);

    /********************* 其他区域 **************************/

    MTIKFilter copyFilter(MTIKFilter filter, boolean isCopyEffect);
}
