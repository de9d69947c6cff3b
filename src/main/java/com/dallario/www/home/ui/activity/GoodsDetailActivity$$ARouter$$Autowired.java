package com.dallario.www.home.ui.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route extras into GoodsDetailActivity's fields when inject(this) runs in initView: "id" lands in
 * goods_id; a missing extra leaves its field null.
 */
public class GoodsDetailActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    GoodsDetailActivity substitute = (GoodsDetailActivity)target;
    substitute.goods_id = substitute.getIntent().getStringExtra("id");
    substitute.from_scheme = substitute.getIntent().getStringExtra("from_scheme");
    substitute.goods_type = substitute.getIntent().getStringExtra("goods_type");
    substitute.activity_id = substitute.getIntent().getStringExtra("activity_id");
  }
}
