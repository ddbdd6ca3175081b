/*
 * Holds the stamp tool's tuning values as public fields, with a field-by-field copy, a copy
 * factory and a reset to the initial values. copyFrom and reset each list all ten fields, and
 * getCopy goes through copyFrom, so a new field must be added to its initialiser, copyFrom and
 * reset to survive copies and resets.
 */
package com.renvozo.mtimagekit.filters.specialFilters.StampFilter;

import androidx.annotation.Keep;

@Keep
public class MTIKStampParams {
  /**
   * 图笔笔头和笔尖间的距离
   */
  public float distanceR = 1f;
  /**
   * 外轮廓的膨胀收缩半径
   */
  public float dilateR = 0f;
  /**
   * 二次编辑属性面板中的裁剪半径
   */
  public float dilateAfterR = 0.2f;
  /**
   * 贴纸缩放比例
   */
  public float scale = 1f;
  /**
   * 贴纸旋转角度
   */
  public float srcRotationAngle = 0f;
  /**
   * 水平镜像
   */
  public boolean horizontalFlip = false;
  /**
   * 垂直镜像
   */
  public boolean verticalFlip = false;
  /**
   * 模糊强度
   */
  public float blurAlpha = 1f;
  /**
   * 融合强度
   */
  public float blendAlpha = 1f;
  public int threshold = 16;

  public void copyFrom(MTIKStampParams paramSource) {
    // A null source leaves every field unchanged.
    if (paramSource == null)
      return;

    this.distanceR = paramSource.distanceR;
    this.dilateR = paramSource.dilateR;
    this.dilateAfterR = paramSource.dilateAfterR;
    this.scale = paramSource.scale;
    this.srcRotationAngle = paramSource.srcRotationAngle;
    this.horizontalFlip = paramSource.horizontalFlip;
    this.verticalFlip = paramSource.verticalFlip;
    this.blurAlpha = paramSource.blurAlpha;
    this.blendAlpha = paramSource.blendAlpha;
    this.threshold = paramSource.threshold;
  }

  public MTIKStampParams getCopy() {
    MTIKStampParams copyParams = new MTIKStampParams();
    copyParams.copyFrom(this);
    return copyParams;
  }

  /**
   * Each value here matches its field initialiser, so after reset the object equals a new instance
   * field for field.
   */
  public void reset() {
    this.distanceR = 1f;
    this.dilateR = 0f;
    this.dilateAfterR = 0.2f;
    this.scale = 1f;
    this.srcRotationAngle = 0f;
    this.horizontalFlip = false;
    this.verticalFlip = false;
    this.blurAlpha = 1f;
    this.blendAlpha = 1f;
    this.threshold = 16;
  }
}
