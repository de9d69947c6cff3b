/*
 * Copies string extras from the launch intent of a UserLogisticsActivity into its package-visible
 * fields, with one getStringExtra call per field, when ARouter injection runs for that activity.
 * Any extra that is absent leaves its field null.
 */
package com.dallario.www.mine.ui.activity.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserLogisticsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserLogisticsActivity substitute = (UserLogisticsActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
    // The extra key "goods_url" is stored in pic_url, so the key name and the field name differ
    // here.
    substitute.pic_url = substitute.getIntent().getStringExtra("goods_url");
    substitute.goods_name = substitute.getIntent().getStringExtra("goods_name");
    substitute.goods_price = substitute.getIntent().getStringExtra("goods_price");
    substitute.goods_type = substitute.getIntent().getStringExtra("goods_type");
    substitute.goods_num = substitute.getIntent().getStringExtra("goods_num");
  }
}
