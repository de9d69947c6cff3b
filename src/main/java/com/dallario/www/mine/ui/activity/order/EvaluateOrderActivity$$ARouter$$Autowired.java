/*
 * Copies seven string extras from the launching Intent into the matching package-private fields of
 * EvaluateOrderActivity. ARouter's inject call in that activity's initView finds this class by its
 * name and runs inject on the activity.
 */
package com.dallario.www.mine.ui.activity.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EvaluateOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EvaluateOrderActivity substitute = (EvaluateOrderActivity)target;
    // getStringExtra gives null for any key the caller did not put, so each of these fields can
    // stay null.
    substitute.order_id = substitute.getIntent().getStringExtra("order_id");
    substitute.goods_id = substitute.getIntent().getStringExtra("goods_id");
    substitute.goods_url = substitute.getIntent().getStringExtra("goods_url");
    substitute.goods_name = substitute.getIntent().getStringExtra("goods_name");
    substitute.goods_num = substitute.getIntent().getStringExtra("goods_num");
    substitute.goods_attr = substitute.getIntent().getStringExtra("goods_attr");
    substitute.goods_price = substitute.getIntent().getStringExtra("goods_price");
  }
}
