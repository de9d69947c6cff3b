/*
 * Copies the launch Intent's extras into PayOrderActivity's @Autowired fields when ARouter's
 * inject is called on it, which initView does first. The "order_id" extra goes into payment_id
 * because of the annotation's name. The other four keys match their field names, and a missing
 * extra sets its field to null.
 */
package com.dallario.www.home.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class PayOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayOrderActivity substitute = (PayOrderActivity)target;
    substitute.payment_id = substitute.getIntent().getStringExtra("order_id");
    substitute.order_list = (ArrayList<Integer>) substitute.getIntent().getSerializableExtra("order_list");
    substitute.end_time = substitute.getIntent().getStringExtra("end_time");
    substitute.pay_data = substitute.getIntent().getStringExtra("pay_data");
    substitute.integral_num = substitute.getIntent().getStringExtra("integral_num");
  }
}
