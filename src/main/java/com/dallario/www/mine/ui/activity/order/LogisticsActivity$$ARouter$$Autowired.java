/*
 * Copies the four tracking-related string extras from the launching Intent into
 * LogisticsActivity's package-private fields when that activity calls ARouter's inject. A missing
 * extra leaves its field null.
 */
package com.dallario.www.mine.ui.activity.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LogisticsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LogisticsActivity substitute = (LogisticsActivity)target;
    // Each key must match the extra name used by whoever routes to this activity.
    substitute.express_no = substitute.getIntent().getStringExtra("express_no");
    substitute.express = substitute.getIntent().getStringExtra("express");
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    substitute.name = substitute.getIntent().getStringExtra("name");
  }
}
