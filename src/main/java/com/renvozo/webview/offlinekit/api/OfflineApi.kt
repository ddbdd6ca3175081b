/*
 * Declares the offline endpoints for Retrofit: two suspend GETs that send caller-supplied query
 * maps and return version data, and a streaming download from an absolute URL.
 */
package com.renvozo.webview.offlinekit.api

import com.renvozo.webview.offlinekit.bean.ApiResult
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url
import com.renvozo.webview.offlinekit.bean.OfflineVersion
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * web 离线化 Api 接口
 */
interface OfflineApi {

    @GET("update/h5_zip/data")
    suspend fun getH5ZipData(@QueryMap params: HashMap<String, String>): ApiResult<OfflineVersion>

    @GET("update/h5_list")
    suspend fun getH5List(@QueryMap params: HashMap<String, String>): List<OfflineVersion>


    @GET
    @Streaming
    suspend fun downloadFile(@Url downloadUrl: String): Response<ResponseBody>
}
