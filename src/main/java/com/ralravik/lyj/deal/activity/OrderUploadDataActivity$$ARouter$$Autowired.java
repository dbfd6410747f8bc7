/*
 * Copies the "data" Parcelable extra from the launching Intent into
 * OrderUploadDataActivity.intentData when ARouter injects that activity.
 */
package com.ralravik.lyj.deal.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderUploadDataActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderUploadDataActivity substitute = (OrderUploadDataActivity)target;
    // The extra is cast to Bundle, and intentData stays null if the key is absent.
    substitute.intentData = (Bundle) substitute.getIntent().getParcelableExtra("data");
  }
}
