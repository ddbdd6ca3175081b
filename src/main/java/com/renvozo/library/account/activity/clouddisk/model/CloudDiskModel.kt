package com.renvozo.library.account.activity.clouddisk.model

import com.renvozo.library.account.bean.AccountApiResult.MetaBean

/**
 * The host's cloud-disk authorisation (CloudDiskLoginSession.oauthClass names a subclass with a
 * no-arg constructor): after the account sign-in, authorise the cloud disk for the session, either
 * with the access token alone or with a phone and the SMS code that requestSms sent.
 */
abstract class CloudDiskModel {

    abstract suspend fun oauth(accessToken: String?): MetaBean

    abstract suspend fun oauth(accessToken: String?, areaCode: String, phoneNum: String, verifyCode: String): MetaBean

    abstract suspend fun requestSms(accessToken: String?, areaCode: String, phoneNum: String): MetaBean
}
