package app.home.state

import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.business.main.lora.ValidLoraData

/** Non-negative remainder of [value] by [divisor]; 0 when [divisor] is not positive. */
fun floorMod(divisor: Int, value: Int): Int {
    if (divisor <= 0) return 0
    val r = value % divisor
    // Kotlin % keeps the dividend's sign: value -1, divisor 3 gives r = -1, returned as 2.
    return if (r < 0) r + divisor else r
}

fun mapLoraState(loraData: ValidLoraData?): HomeCreatorDnaState {
    val data = loraData ?: return HomeCreatorDnaState.None
    // A missing snapshot and any status other than Success or Error both fall back to
    // Initial.
    val snapshot = data.currentLoraSnapShot ?: return HomeCreatorDnaState.Initial

    return when (snapshot.status) {
        is TrainState.Success -> HomeCreatorDnaState.Enable(snapshot.thumbUrl)
        is TrainState.Error -> HomeCreatorDnaState.Fail
        else -> HomeCreatorDnaState.Initial
    }
}
