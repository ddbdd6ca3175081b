/*
 * Serializes faces into indented JSON: an object holding a faces array whose entries carry faceId
 * plus face_landmark and head_landmark as arrays of [x, y] pairs.
 */
package com.renvozo.picchi.foundation.debug.dokit

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

internal object FaceLandmarkJsonEncoder {
    fun toJson(faces: ArrayList<FaceLandmarkInfo>): String {
        val jsonArray = JSONArray()
        for (i in faces) {
            val obj = JSONObject()
            obj.put("faceId", i.faceId)
            obj.put("face_landmark", pointsToJson(i.faceLandmark))
            obj.put("head_landmark", pointsToJson(i.headLandmark))
            jsonArray.put(obj)
        }
        // toString(2) indents nested levels by two spaces; an empty list still yields an object
        // with an empty faces array.
        return JSONObject().put("faces", jsonArray).toString(2)
    }

    fun pointsToJson(points: List<Pair<Double, Double>>): JSONArray {
        val arr = JSONArray()
        for ((x, y) in points) {
            // Each pair becomes a two-element array, for example (0.5, 0.25) becomes [0.5, 0.25].
            arr.put(JSONArray().put(x).put(y))
        }
        return arr
    }
}
