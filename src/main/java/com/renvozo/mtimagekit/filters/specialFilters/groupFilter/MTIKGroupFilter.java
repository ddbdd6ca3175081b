// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.groupFilter;

import com.renvozo.mtimagekit.MTIKFilterChain;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Java side of a native group filter. mFilterChainDict maps each child's identifier to its Java
 * wrapper, so native handles returned by the group resolve back to the same wrapper objects.
 * Children that are added are marked weak-held, and child queries always go back to the native
 * group.
 */
public class MTIKGroupFilter extends MTIKFilter {
    private String TAG = "GroupFilter";

    /**
     * Read by dispose(): when true, the children released by unGroup() are disposed together with
     * the group.
     */
    private boolean mDisposeSubFilters = true;     ///< 内部的滤镜是否需要消除

    private long nCreate() { return 0; }

    private long nGetCppGroupFilter(final long objPoint) { return 0; }

    private boolean nAddFilterToGroup(final long objFilter, final long[] arrayFilters) { return false; }

    private boolean nAppendFilterToGroup(final long objFilter, final long objInFilter) { return false; }

    private long[] nGetFilterGroup(final long objPoint) { return null; }

    private long[] nUnGroup(final long objFilter) { return null; }

    private boolean nRemoveFilter(final long filterGroup, final long filter, final boolean needMemoryRemove) { return false; }

    private void nClearFilters(final long filterInvoke, final boolean needMemoryRemove) { }

    /**
     * A cache of identifier to Java wrapper. getGroupFilters() rebuilds it to match the native
     * list, and unGroup() and clearFilters() empty it. Writes made from the async add tasks lock
     * on this instance, the same lock the synchronized methods use.
     */
    private HashMap<String, MTIKFilter> mFilterChainDict;

    public MTIKGroupFilter() {
        mNativeInstance = nCreate();
        mFilterChainDict = new HashMap<String, MTIKFilter>();
    }

    /**
     * With false, no native group is created here, but the dictionary is still allocated so that
     * lookups never hit a null map.
     */
    public MTIKGroupFilter(boolean createNative) {
        if (createNative) {
            mNativeInstance = nCreate();
        }
        mFilterChainDict = new HashMap<String, MTIKFilter>();
    }

    public MTIKGroupFilter(final long nativeInstance) {
        super(nativeInstance);
        mFilterChainDict = new HashMap<String, MTIKFilter>();
    }

    /**
     * Runs asynchronously on the manager context, so the children may not be in the group yet when
     * this returns. The call does nothing unless the list is non-empty and the group currently has
     * no children.
     */
    public void addFilterToGroup(final ArrayList<MTIKFilter> filterGroup) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (null != filterGroup && filterGroup.size() > 0 && getGroupFilters().size() <= 0) {
                    long[] objFilters = new long[filterGroup.size()];
                    for (MTIKFilter filter : filterGroup) {
                        String identifier = filter.getIdentifier();
                        // An existing entry is only logged; the put below replaces it.
                        if (mFilterChainDict.get(identifier) != null) {
                            MTIKLog.e(TAG, "此处不应该存在Filter");
                        }
                        synchronized (MTIKGroupFilter.this) { mFilterChainDict.put(identifier, filter); }

                        filter.setIsWeakHold(true);
                        filter.setDestroyCallBack();
                        // indexOf keeps the handle array in list order; for example, the list [a,
                        // b] gives [a's handle, b's handle].
                        objFilters[filterGroup.indexOf(filter)] = filter.nativeHandle();
                    }
                    // Managers are assigned only after the native add succeeds, and only to
                    // children that have none.
                    if (nAddFilterToGroup(nativeHandle(), objFilters)) {
                        for (MTIKFilter filter : filterGroup) {
                            if (null == filter.getMTIKManager()) {
                                filter.setManager(mManager);
                            }
                        }
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * Same steps as addFilterToGroup but for a single child, and without requiring the group to be
     * empty.
     */
    public void appendFilterToGroup(final MTIKFilter filter) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (null != filter) {
                    String identifier = filter.getIdentifier();
                    if (mFilterChainDict.get(identifier) != null) {
                        MTIKLog.e(TAG, "此处不应该存在Filter");
                    }
                    synchronized (MTIKGroupFilter.this) { mFilterChainDict.put(identifier, filter); }

                    filter.setIsWeakHold(true);
                    filter.setDestroyCallBack();
                    if (nAppendFilterToGroup(nativeHandle(), filter.nativeHandle())) {
                        if (null == filter.getMTIKManager()) {
                            filter.setManager(mManager);
                        }
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * Asks the native side for the current children on every call. Each nonzero handle reuses the
     * cached wrapper, re-pointed and set weak-held, or gets a new weak wrapper. For example, a
     * cache of {A, B} and a native list of [A, C] returns [A, new C] and leaves the cache as {A,
     * C}.
     */
    public synchronized ArrayList<MTIKFilter> getGroupFilters() {
        long[] nativeFilters = nGetFilterGroup(nativeHandle());
        ArrayList<MTIKFilter> filters = new ArrayList<MTIKFilter>();
        // A null native list returns an empty list and leaves the cache untouched.
        if (nativeFilters == null) {
            return filters;
        }

        HashMap<String, MTIKFilter> temp = new HashMap<>();

        for (int i = 0; i < nativeFilters.length; i++) {
            long nativeFilter = nativeFilters[i];
            if (nativeFilter != 0) {
                String identifier = MTIKFilter.getIdentifier(nativeFilter);
                MTIKFilter filter = mFilterChainDict.get(identifier);
                if (filter == null) {
                    filter = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, mManager);
                } else {
                    filter.setNativeFilter(nativeFilter);
                    filter.setIsWeakHold(true);
                }
                temp.put(identifier, filter);
                filters.add(filter);
            }
        }

        // The cache is replaced only after the loop, so lookups inside the loop still see the old
        // entries.
        mFilterChainDict.clear();
        mFilterChainDict.putAll(temp);
        return filters;
    }

    /**
     * Returned filters are set strong-held, since the group no longer
     * holds them. The cache is emptied either way.
     */
    public synchronized ArrayList<MTIKFilter> unGroup() {
        long[] nativeFilters = nUnGroup(nativeHandle());

        ArrayList<MTIKFilter> filters = new ArrayList<MTIKFilter>();
        for (int i = 0; nativeFilters != null && i < nativeFilters.length; i++) {
            long nativeFilter = nativeFilters[i];
            if (nativeFilter != 0) {
                String identifier = MTIKFilter.getIdentifier(nativeFilter);
                MTIKFilter filter = mFilterChainDict.get(identifier);
                if (filter == null) {
                    filter = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, mManager);
                    if (filter != null) {
                        filter.setIsWeakHold(false);
                    }
                } else {
                    filter.setNativeFilter(nativeFilter);
                    filter.setIsWeakHold(false);
                }

                filters.add(filter);
            }
        }
        mFilterChainDict.clear();
        return filters;
    }

    public synchronized void clearFilters() {
        mFilterChainDict.clear();
        // Native memory is released only when the group itself is not weak-held.
        nClearFilters(nativeHandle(), !isWeakHold());
    }

    public synchronized void clearFilters(boolean needMemoryRemove) {
        mFilterChainDict.clear();
        nClearFilters(nativeHandle(), needMemoryRemove);
    }

    /**
     * Defaults to disposing the removed child.
     */
    public boolean removeFilter(long filterUUID) {
        return removeFilter(filterUUID, true);
    }

    /**
     * Runs synchronously on the manager context, and the one-element array carries the result out
     * of the runnable. Direct children are matched first; entity-group children are searched by
     * delegating to them. The loop stops at the first true result.
     */
    public boolean removeFilter(final long filterUUID, final boolean needDispose) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                Iterator<MTIKFilter> iterator = getGroupFilters().iterator();
                while (iterator.hasNext()) {
                    MTIKFilter filter = iterator.next();
                    if (filter.getFilterUUID() == filterUUID) {
                        // This value is overwritten by the native removal result just below.
                        result[0] = mFilterChainDict.containsKey(filter.getIdentifier());
                        synchronized (MTIKGroupFilter.this) { mFilterChainDict.remove(filter.getIdentifier()); }
                        if(needDispose) {
                            result[0] = nRemoveFilter(nativeHandle(), filterUUID, true);

                        } else {
                            // The child stays alive and becomes strong-held, so the caller now
                            // owns it.
                            result[0] = nRemoveFilter(nativeHandle(), filterUUID, false);
                            filter.setIsWeakHold(false);
                        }
                        // This only touches the list copy returned by getGroupFilters(), not the
                        // group itself.
                        iterator.remove();
                    }else if(filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup){
                        MTIKEntityGroupFilter entityFilter = (MTIKEntityGroupFilter) filter;
                        result[0] = entityFilter.removeFilter(filterUUID);
                    }

                    if(result[0]){
                        break;
                    }
                }
            }
        },getManagerContext());
        return result[0];
    }

    /**
     * 通过filter唯一标示查找某一个filter
     * 首尝试从当前group中找该group(无递归)
     * 次尝试从其中的分组合滤镜中找该group
     */
    public MTIKFilter getFilter(long FilterUUID) {
        MTIKFilter targetFilter = null;
        // Children are checked in native order, and only entity groups are searched one level
        // deeper. The result is null when nothing matches, and getGroupFilters() rebuilds the
        // cache as a side effect.
        ArrayList<MTIKFilter> groupFilters = getGroupFilters();
        for (MTIKFilter filter : groupFilters) {
            if (filter.getFilterUUID() == FilterUUID) {
                targetFilter = filter;
                break;
            } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                MTIKEntityGroupFilter entityGroupFilter = (MTIKEntityGroupFilter) filter;
                targetFilter  = entityGroupFilter.getFilter(FilterUUID);
                if (targetFilter != null) {
                    break;
                }
            }
        }

        return targetFilter;
    }

    /**
     * Same search as getFilter(long), but it matches on the identifier string.
     */
    public MTIKFilter getFilter(String identifier){
        MTIKFilter targetFilter = null;
        ArrayList<MTIKFilter> groupFilters = getGroupFilters();
        for(MTIKFilter filter : groupFilters){
            if(filter.getIdentifier().equals(identifier)){
                targetFilter = filter;
                break;
            }else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                MTIKEntityGroupFilter entityGroupFilter = (MTIKEntityGroupFilter) filter;
                targetFilter  = entityGroupFilter.getFilter(identifier);
                if (targetFilter != null) {
                    break;
                }
            }
        }

        return targetFilter;
    }

    @Override
    public void setManager(MTIKManager manager) {
        // The group's own manager is set first, and then every current child gets the same
        // manager.
        super.setManager(manager);
        for (MTIKFilter filter : getGroupFilters()) {
            filter.setManager(manager);
        }
    }

    @Override
    public boolean copyFromFilter(MTIKFilter filter) {
        if (!super.copyFromFilter(filter)) {
            return false;
        }

        // The group's own locate status is saved here, replaced by the source's status while the
        // copies are built, and restored at the end.
        MTIKFilterLocateStatus currGroupLocateStatus = getLocateStatus();
        setLocateStatus(filter.getLocateStatus());
        ArrayList<MTIKFilter> filters = ((MTIKGroupFilter) filter).getGroupFilters();
        ArrayList<MTIKFilter> newFilters = new ArrayList<MTIKFilter>();
        for (MTIKFilter f : filters) {
            // Child types that newFilterByType cannot build come back null and are skipped.
            MTIKFilter newFilter = MTIKFilter.newFilterByType(f.getFilterType());

            if (newFilter == null) {
                continue;
            }
            newFilter.copyFromFilter(f);
            newFilters.add(newFilter);

            newFilter.setLocateStatus(f.getLocateStatus());
        }
        // The add is asynchronous and applies only while this group is still empty.
        addFilterToGroup(newFilters);
        setLocateStatus(currGroupLocateStatus);
        return true;
    }

    @Override
    public void dispose() {
        if (nativeHandle() == 0) {
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Checked again inside the synchronous task because the handle may have changed
                // before the task ran.
                if (nativeHandle() == 0) {
                    return;
                }

                /* [borrowed] 持有的native实例，只是借用，不负责实例销毁, 把native实例置空即可 */
                if (mWeakHoldNativeInstance) {
                    mNativeInstance = 0;
                    mWeakHoldNativeInstance = false;
                    return;
                }

                // The filter chain is fetched before unGroup() so that the decision below does not
                // depend on the children's state.
                MTIKFilterChain mtikFilterChain = null;
                if (getMTIKManager() != null) {
                    mtikFilterChain = getMTIKManager().getFilterChain();
                }

                ArrayList<MTIKFilter> filters = unGroup();
                if (mDisposeSubFilters) {
                    for (MTIKFilter filter : filters) {
                        filter.setIsWeakHold(false);
                        // With a filter chain, every released child is disposed; without one, only
                        // children that have no manager are disposed.
                        if (mtikFilterChain != null) {
                            filter.dispose();
                        } else {
                            if (filter.getMTIKManager() == null) {
                                filter.dispose();
                            }
                        }
                    }
                }
                // The base cleanup runs last, after the children have been released from the
                // native group.
                MTIKGroupFilter.super.dispose();
            }
        }, getManagerContext());
    }

    public boolean isDisposeSubFilters() {
        return mDisposeSubFilters;
    }

    public void setDisposeSubFilters(boolean disposeSubFilters) {
        this.mDisposeSubFilters = disposeSubFilters;
    }
}
