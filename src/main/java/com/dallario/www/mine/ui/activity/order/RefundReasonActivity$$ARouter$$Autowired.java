/*
 * Copies the launching intent's extras into a RefundReasonActivity when ARouter injects it. Four
 * string extras go to the fields with the same key names. position is read as an int and keeps the
 * field's current value when the extra is absent.
 */
package com.dallario.www.mine.ui.activity.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RefundReasonActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes the injected target is a RefundReasonActivity.
    RefundReasonActivity substitute = (RefundReasonActivity)target;
    substitute.refund_mode = substitute.getIntent().getStringExtra("refund_mode");
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.order_id = substitute.getIntent().getStringExtra("order_id");
    substitute.order_detail_id = substitute.getIntent().getStringExtra("order_detail_id");
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
  }
}
