/*
 * Lists the deployment environments, from debug builds through to production.
 */
package com.renvozo.picchi.basic

enum class PicchiSharedEnv { DEBUG, TEST, STAGING, PRODUCTION }
