package com.kakao.sdk.auth.model

/**
 * Stand-in for the Kakao SDK's sign-in token (see UserApiClient): the access token.
 */
data class OAuthToken(val accessToken: String)
