package com.renvozo.webview.offlinekit.api

import com.renvozo.webview.offlinekit.bean.ApiResult
import http.GET
import http.QueryMap
import http.Streaming
import http.Url
import model.OfflineVersion
import http.body.ResponseBody
import retrofit2.Response

/**
 * web 离线化 Api 接口
 */
interface OfflineApi {

    @GET("update/h5_zip/data")
    suspend fun getH5ZipData(@QueryMap params: HashMap<String, String?>): ApiResult<OfflineVersion>

    /**
     * This returns a plain list, not one wrapped in ApiResult.
     */
    @GET("update/h5_list")
    suspend fun getH5List(@QueryMap params: HashMap<String, String?>): List<OfflineVersion>


    @GET
    @Streaming
    suspend fun downloadFile(@Url downloadUrl: String): Response<ResponseBody>
}
