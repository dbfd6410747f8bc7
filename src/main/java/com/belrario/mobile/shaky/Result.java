/*
 * Plain holder filled by CollectDataTask and then by the delegate.
 */
package com.belrario.mobile.shaky;

import android.net.Uri;
import android.os.Bundle;

/**
 * 一次摇一摇反馈收集到的数据：截图、反馈类型、所在页面和附加数据.
 */
public class Result {

  private Uri screenshotUri;
  /**
   * Created eagerly, and getData returns this same instance, so anything added to the returned
   * Bundle becomes part of this Result.
   */
  private Bundle data = new Bundle();
  private int selectType;
  private String uiPath = "";

  public Uri getScreenshotUri() {
    return screenshotUri;
  }

  public void setScreenshotUri(Uri screenshotUri) {
    this.screenshotUri = screenshotUri;
  }

  /**
   * 附加数据，ShakeDelegate.collectData 可往里添加.
   */
  public Bundle getData() {
    return data;
  }

  public int getSelectType() {
    return selectType;
  }

  public void setSelectType(int selectType) {
    this.selectType = selectType;
  }

  /**
   * 摇一摇时所在页面的类名.
   */
  public String getUiPath() {
    return uiPath;
  }

  public void setUiPath(String uiPath) {
    // Null is stored as an empty string, so getUiPath never returns null.
    this.uiPath = uiPath == null ? "" : uiPath;
  }
}
