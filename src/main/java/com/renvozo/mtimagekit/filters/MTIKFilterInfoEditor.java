/*
 * Holds a batch of pending changes for one MTIKFilter. Each mDoChange flag decides whether its
 * paired value is pushed onto the filter when applyBase runs. Fields left at their defaults leave
 * that part of the filter's state untouched.
 */
package com.renvozo.mtimagekit.filters;

import com.renvozo.mtimagekit.MTIKManager;

public class MTIKFilterInfoEditor {

    public boolean mDoChangeLock = false;
    public boolean mIsLock = false;
    public boolean mDoChangeSelect = false;
    public boolean mEnableSelect = true;
    public boolean mDoChangeHorizontalEnable = false;
    public boolean mDoChangeVerticalEnable = false;
    public boolean mIsHorizontalEnable = false;
    public boolean mIsVerticalEnable = false;
    public boolean mDoChangeShow = false;
    public boolean mIsShow = false;
    public boolean mIsFormula = false;
    public MTIKFilter mFilter = null;


    public void apply(MTIKManager manager){}

    /**
     * Returns at once when no filter is attached. Otherwise it applies the lock, horizontal
     * stretch, vertical stretch, select and show changes in that order.
     */
    public void applyBase(){
        if (mFilter == null) return;
        if (mDoChangeLock){
            mFilter.setOperatorLockStatus(mIsLock);
        }
        if (mDoChangeHorizontalEnable){
            mFilter.setHorizontalStretchEnable(mIsHorizontalEnable);
        }
        if(mDoChangeVerticalEnable){
            mFilter.setVerticalStretchEnable(mIsVerticalEnable);
        }
        if(mDoChangeSelect){
            mFilter.setSelectEnable(mEnableSelect);
        }
        if(mDoChangeShow){
            mFilter.setShow(mIsShow,false);
        }
    }

    /**
     * Only drops the filter reference, so any later applyBase call does nothing.
     */
    public void dispose(){
        mFilter = null;
        return;
    }
}
