package com.dallario.www.home.ui.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route extra into GoodsPickDetailActivity's field when inject(this) runs in initView: "id"
 * (from the pick goods cards and the pool sheet) lands in goods_id.
 */
public class GoodsPickDetailActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    GoodsPickDetailActivity substitute = (GoodsPickDetailActivity)target;
    substitute.goods_id = substitute.getIntent().getStringExtra("id");
  }
}
