package com.renvozo.library.appcia

import android.app.Application
import android.os.Environment
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.memory.MtCropHprofManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CropHprofUploadTest {

    @Test
    fun aHeapDumpRecordCutShortByACrashIsRemovedSoItNoLongerBlocksOthers() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        GlobalParams.application = RuntimeEnvironment.getApplication()
        MtCropHprofManager.recordOOMInfo("1700000000000", "{\"crashTime\":1700000000000,\"isCropEn")
        val info = File(MtCropHprofManager.getOOMInfoPath("1700000000000"))
        assertTrue(info.exists())
        MtCropHprofManager.upload()
        assertFalse(info.exists())
    }
}
