/*
 * Debug helpers that use reflection to report which effect parameters are actually set.
 * getValidParams and getValidParamsAndValues walk the public fields of MTEEEffectParams and keep
 * each group whose hasParams flag is true. getValidParamsAndValues then calls getValidParamValues
 * on each kept group, collecting the typed values whose hasValue is set into maps sorted by field
 * name. getValidDataRequire reports which flags of a data requirement are on, and
 * quaternionToEuler converts a rotation quaternion to Euler angles.
 */
package com.renvozo.mtee.utils;

import com.renvozo.mtee.params.MTEEBaseParams;
import com.renvozo.mtee.params.MTEEEffectParams;
import com.renvozo.mtee.params.MTEEParamAlpha;
import com.renvozo.mtee.params.MTEEParamColor;
import com.renvozo.mtee.params.MTEEParamDegree;
import com.renvozo.mtee.params.MTEEParamFaceId;
import com.renvozo.mtee.params.MTEEParamFaceIds;
import com.renvozo.mtee.params.MTEEParamOption;
import com.renvozo.mtee.params.MTEEParamPosition;
import com.renvozo.mtee.params.MTEEParamString;
import com.renvozo.mtee.params.MTEETableParams;
import com.renvozo.mtee.query.MTEEDataRequire;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DebugUtil {
    /**
     * getFields sees only public fields, inherited ones included. True booleans are listed by
     * name, positive ints as "name = value", and fields of any other type are skipped.
     */
    public static List<String> getValidDataRequire(MTEEDataRequire dataRequire) {
        Field[] fields = MTEEDataRequire.class.getFields();
        List<String> list = new ArrayList<>();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (boolean.class.isAssignableFrom(field.getType())) {
                    Boolean hasValue = (Boolean) field.get(dataRequire);
                    if (hasValue) {
                        list.add(field.getName());
                    }
                } else if (int.class.isAssignableFrom(field.getType())) {
                    Integer hasValue = (Integer) field.get(dataRequire);
                    if (hasValue > 0) {
                        list.add(field.getName() + " = " + hasValue);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Uses params' runtime class, so fields declared by a subclass are found. For example, an
     * MTEENeckParams with only shrinkDegree set yields a one-element list.
     */
    public static List<MTEEParamDegree> getValidParamDegree(MTEEBaseParams params) {
        Field[] fields = params.getClass().getFields();
        List<MTEEParamDegree> list = new ArrayList<>();
        try {
            for (Field field : fields) {
                if (MTEEParamDegree.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEParamDegree param = (MTEEParamDegree) field.get(params);
                    if (param.hasValue) {
                        list.add(param);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static Map<String, Object> getValidParamValues(MTEEBaseParams params) {
        // Table params already hold their values in a map, so a clone of that map is returned and
        // the field scan and sorted TreeMap below are skipped.
        if (MTEETableParams.class.isAssignableFrom(params.getClass())) {
            MTEETableParams tableParams = (MTEETableParams) params;
            Map<String, Object> clone = (Map<String, Object>) tableParams.tableParams.clone();
            return clone;
        }

        Field[] fields = params.getClass().getFields();
        // TreeMap sorts keys by field name, giving a stable order even though getFields returns
        // fields in no fixed order.
        TreeMap<String, Object> map = new TreeMap<>();
        try {
            for (Field field : fields) {
                // Each branch tests one of eight parameter types in turn and keeps the field only
                // if hasValue is set. The stored value is the parameter object itself, and fields
                // of any other type are ignored.
                if (MTEEParamDegree.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEParamDegree param = (MTEEParamDegree) field.get(params);
                    if (param.hasValue) {
                        map.put(field.getName(), param);
                    }
                } else if (MTEEParamColor.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEParamColor param = (MTEEParamColor) field.get(params);
                    if (param.hasValue) {
                        map.put(field.getName(), param);
                    }
                } else if (MTEEParamAlpha.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEParamAlpha param = (MTEEParamAlpha) field.get(params);
                    if (param.hasValue) {
                        map.put(field.getName(), param);
                    }
                } else if (MTEEParamOption.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEParamOption param = (MTEEParamOption) field.get(params);
                    if (param.hasValue) {
                        map.put(field.getName(), param);
                    }
                } else if (MTEEParamFaceId.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEParamFaceId param = (MTEEParamFaceId) field.get(params);
                    if (param.hasValue) {
                        map.put(field.getName(), param);
                    }
                } else if (MTEEParamFaceIds.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEParamFaceIds param = (MTEEParamFaceIds) field.get(params);
                    if (param.hasValue) {
                        map.put(field.getName(), param);
                    }
                } else if (MTEEParamPosition.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEParamPosition param = (MTEEParamPosition) field.get(params);
                    if (param.hasValue) {
                        map.put(field.getName(), param);
                    }
                } else if (MTEEParamString.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEParamString param = (MTEEParamString) field.get(params);
                    if (param.hasValue) {
                        map.put(field.getName(), param);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static List<MTEEBaseParams> getValidParams(MTEEEffectParams params) {
        // Scans the declared class MTEEEffectParams rather than params' runtime class, so fields
        // added only by a subclass are not listed.
        Field[] fields = MTEEEffectParams.class.getFields();
        List<MTEEBaseParams> list = new ArrayList<>();
        try {
            for (Field field : fields) {
                if (MTEEBaseParams.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEBaseParams param = (MTEEBaseParams) field.get(params);
                    if (param.hasParams) {
                        list.add(param);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static Map<String, Map<String, Object>> getValidParamsAndValues(MTEEEffectParams params) {
        Field[] fields = MTEEEffectParams.class.getFields();
        TreeMap<String, Map<String, Object>> map = new TreeMap<>();
        try {
            for (Field field : fields) {
                if (MTEEBaseParams.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    MTEEBaseParams param = (MTEEBaseParams) field.get(params);
                    if (param.hasParams) {
                        Map<String, Object> validParamValues = DebugUtil
                                .getValidParamValues(param);
                        // A group flagged hasParams whose values all lack hasValue yields an empty
                        // map and is left out, so every entry holds at least one value.
                        if (!validParamValues.isEmpty()) {
                            map.put(field.getName(), validParamValues);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return map;
    }

    // Result layout: [0] = pitch, [1] = roll, [2] = yaw
    public static float[] quaternionToEuler(float qx, float qy, float qz, float qw,
            float[] euler) {
        // A caller-supplied array of at least three floats is filled and returned so one buffer
        // can be reused, while null allocates a new array.
        if (euler == null) {
            euler = new float[3];
        }
        double roll;
        {
            // Roll, the rotation about x, uses atan2 to keep the full range from -pi to pi. For
            // the identity quaternion (0,0,0,1), sinrCosp is 0 and cosrCosp is 1, so roll is 0.
            double sinrCosp = 2 * (qw * qx + qy * qz);
            double cosrCosp = 1.0f - 2 * (qx * qx + qy * qy);
            roll = Math.atan2(sinrCosp, cosrCosp);
        }
        double pitch;
        {
            // asin limits pitch to -pi/2..pi/2 and gives NaN if sinp leaves [-1, 1], so a unit
            // quaternion is expected. For (0, 0.7071, 0, 0.7071), sinp is 1 and pitch is pi/2.
            double sinp = 2 * (qw * qy - qz * qx);
            pitch = Math.asin(sinp);
        }
        double yaw;
        {
            // For (0, 0, 0.7071, 0.7071), sinyCosp is 1 and cosyCosp is 0, so yaw is pi/2.
            double sinyCosp = 2 * (qw * qz + qx * qy);
            double cosyCosp = 1.0f - 2 * (qy * qy + qz * qz);
            yaw = Math.atan2(sinyCosp, cosyCosp);
        }
        // Results are stored pitch-first, not in computation order, and narrowed from double to
        // float.
        euler[1] = (float) roll;
        euler[0] = (float) pitch;
        euler[2] = (float) yaw;
        return euler;
    }
}
