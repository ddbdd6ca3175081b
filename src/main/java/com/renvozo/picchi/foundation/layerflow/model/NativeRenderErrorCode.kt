/*
 * Pairs each native render failure category with a fixed integer code, where Unknown is 0 and the
 * catch-all Other is 99999.
 */
package com.renvozo.picchi.foundation.layerflow.model

enum class NativeRenderErrorCode(val code: Int) {
    Unknown(0),
    Json(10001),
    PrepareManager(20001),
    MaterialDownloader(30001),
    Render(40001),
    GenericPlugin(50001),
    OutputImage(60001),
    InitialFailed(99995),
    InBackground(99996),
    DecodeJsonFailed(99997),
    ConvertStringFailed(99998),
    //除以上错误码之外的错误就用Other
    Other(99999);

    companion object
}
