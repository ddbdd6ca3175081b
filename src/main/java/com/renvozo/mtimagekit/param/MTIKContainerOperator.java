package com.renvozo.mtimagekit.param;


/**
 * Which element of a container a rotation acts on.
 */
public enum MTIKContainerOperator {
    MTIKContainerOperatorInner,
    MTIKContainerOperatorOuter
}
