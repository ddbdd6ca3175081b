/*
 * Advice for extra-info lookups that returns null and inherits BaseAspect's shared cache helpers.
 */
package com.renvozo.picchi.foundation.service.aspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;

public class PicchiInfoAspect extends BaseAspect{

    public static Object aroundGetExtraInfo(JoinPoint joinPoint) throws Throwable{
        return null;
    }
}
