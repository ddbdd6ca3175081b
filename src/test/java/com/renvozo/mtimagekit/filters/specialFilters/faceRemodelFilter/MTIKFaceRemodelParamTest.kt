package com.renvozo.mtimagekit.filters.specialFilters.faceRemodelFilter

import org.junit.Assert.assertTrue
import org.junit.Test

class MTIKFaceRemodelParamTest {

    @Test
    fun degreaseAndHairWarpValuesFitTheirArrays() {
        val param = MTIKFaceRemodelParam()

        param.faceParam[MTIKFaceRemodelParam.Degrease] = 0.5f
        param.hairParam[MTIKFaceRemodelParam.HairWarpFace] = 0.5f

        assertTrue(MTIKFaceRemodelParam.hasprocess(param.getEffectParam(MTIKFaceRemodelParam.Type.MT_HairLift.ordinal)))
    }
}
