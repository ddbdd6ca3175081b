package com.renvozo.picchi.businessv2.model

/**
 * 处理模式（portrait_agent / scene）
 */
enum class AutoEnhanceMode(val value: String) {
  /**
   * 人像
   */
  PORTRAIT_AGENT("portrait_agent"),

  /**
   * 风景等
   */
  SCENE("scene")
}
