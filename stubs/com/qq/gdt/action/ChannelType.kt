// Stand-in for the GDT SDK's channel enum (ad SDK, not served); only the constants the app names.
package com.qq.gdt.action

enum class ChannelType { CHANNEL_UNKNOWN, CHANNEL_TENCENT }
