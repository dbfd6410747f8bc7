/*
 * Casts the target to OrderDetailActivity and fills its intentData field from the launch intent's
 * Parcelable extra stored under the key "data".
 */
package com.ralravik.lyj.deal.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailActivity substitute = (OrderDetailActivity)target;
    // The key matches the name in the field's Autowired annotation; if the extra is absent,
    // intentData is null.
    substitute.intentData = (Bundle) substitute.getIntent().getParcelableExtra("data");
  }
}
