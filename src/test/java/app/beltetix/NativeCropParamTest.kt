package app.beltetix

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class NativeCropParamTest {

    @Test
    fun paramsWithTheSameValuesAreEqual() {
        val a = NativeCropParam(90f, true, false, 2, floatArrayOf(0.1f, 0.2f, 0.9f, 0.8f))
        val b = NativeCropParam(90f, true, false, 2, floatArrayOf(0.1f, 0.2f, 0.9f, 0.8f))

        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, b.copy(cropRect = floatArrayOf(0f, 0.2f, 0.9f, 0.8f)))
    }
}
