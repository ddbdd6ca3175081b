package com.huawei.hmf.tasks;

/** Stand-in of the HMS task success listener. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
