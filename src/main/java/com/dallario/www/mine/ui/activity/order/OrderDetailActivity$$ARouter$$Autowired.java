package com.dallario.www.mine.ui.activity.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route extras into OrderDetailActivity's fields: the order id, the unpaid deadline the
 * order list sends (end_time) and the payment screen's "result" flag. A missing extra leaves its
 * field null.
 */
public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailActivity substitute = (OrderDetailActivity)target;
    substitute.order_id = substitute.getIntent().getStringExtra("order_id");
    substitute.end_time = substitute.getIntent().getStringExtra("end_time");
    substitute.result = substitute.getIntent().getStringExtra("result");
  }
}
