// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.imageFixFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKImageFixDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;

public class MTIKImageFixFilter extends MTIKFilter{

    public MTIKImageFixFilter() {
        super();
        // Only this constructor creates a native instance; the other one wraps an existing
        // pointer.
        mNativeInstance = nCreate();
    }

    /**
     * 有参构造函数
     * @param nativeInstance IK底层的Effect指针
     */
    public MTIKImageFixFilter(long nativeInstance) {
        super(nativeInstance);
    }

    private long nCreate() { return 0; }
    @Override
    public MTIKFilterDataModel filterToModel() {
        // Returns a new model on each call; nothing from this filter is passed to it.
        return new MTIKImageFixDataModel();
    }
}
